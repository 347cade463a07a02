/*
 * Stateless ConfirmPassword case of KeyboardFieldType, shared through INSTANCE and printed as
 * ConfirmPassword.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$ConfirmPassword extends KeyboardFieldType {
    public static final KeyboardFieldType$ConfirmPassword INSTANCE = new KeyboardFieldType$ConfirmPassword();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyboardFieldType$ConfirmPassword)) {
            return false;
        }
        // Any object of this class is equal to INSTANCE, which agrees with the single fixed
        // hashCode below.
        return true;
    }

    @Override
    public final int hashCode() {
        return 1814658908;
    }

    @Override
    public final String toString() {
        return "ConfirmPassword";
    }
}
