/*
 * Stateless NewPassword case of KeyboardFieldType, shared through INSTANCE and printed as
 * NewPassword.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$NewPassword extends KeyboardFieldType {
    public static final KeyboardFieldType$NewPassword INSTANCE = new KeyboardFieldType$NewPassword();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyboardFieldType$NewPassword)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The constant hash ignores identity, which keeps it consistent with equals, where every
        // NewPassword instance is equal.
        return -283411780;
    }

    @Override
    public final String toString() {
        return "NewPassword";
    }
}
