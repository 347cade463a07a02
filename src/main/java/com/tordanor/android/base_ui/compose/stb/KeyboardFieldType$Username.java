/*
 * Stateless Username case of KeyboardFieldType, shared through INSTANCE and printed as Username.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$Username extends KeyboardFieldType {
    public static final KeyboardFieldType$Username INSTANCE = new KeyboardFieldType$Username();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyboardFieldType$Username)) {
            return false;
        }
        // Equality rests only on the class test, so every Username instance matches INSTANCE and
        // the fixed hash below.
        return true;
    }

    @Override
    public final int hashCode() {
        return -1804387819;
    }

    @Override
    public final String toString() {
        return "Username";
    }
}
