/*
 * Stateless Login case of KeyboardFieldType, shared through INSTANCE and printed as Login.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$Login extends KeyboardFieldType {
    public static final KeyboardFieldType$Login INSTANCE = new KeyboardFieldType$Login();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyboardFieldType$Login)) {
            return false;
        }
        // Only the runtime class is checked, since there are no fields to compare, so any Login
        // instance counts as equal.
        return true;
    }

    @Override
    public final int hashCode() {
        return -430907766;
    }

    @Override
    public final String toString() {
        return "Login";
    }
}
