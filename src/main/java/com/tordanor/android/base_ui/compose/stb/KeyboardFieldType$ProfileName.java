/*
 * Stateless ProfileName case of KeyboardFieldType, shared through INSTANCE and printed as
 * ProfileName.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$ProfileName extends KeyboardFieldType {
    public static final KeyboardFieldType$ProfileName INSTANCE = new KeyboardFieldType$ProfileName();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyboardFieldType$ProfileName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash fits equals here, because any two ProfileName objects compare equal.
        return 1715326517;
    }

    @Override
    public final String toString() {
        return "ProfileName";
    }
}
