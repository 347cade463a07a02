/*
 * Stateless Password case of KeyboardFieldType, shared through INSTANCE and printed as Password.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$Password extends KeyboardFieldType {
    public static final KeyboardFieldType$Password INSTANCE = new KeyboardFieldType$Password();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyboardFieldType$Password)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fixed hash shared by all Password instances, in line with the class-only equality test
        // above.
        return -321688614;
    }

    @Override
    public final String toString() {
        return "Password";
    }
}
