/*
 * Stateless VerificationCode case of KeyboardFieldType, shared through INSTANCE and printed as
 * VerificationCode.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$VerificationCode extends KeyboardFieldType {
    public static final KeyboardFieldType$VerificationCode INSTANCE = new KeyboardFieldType$VerificationCode();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyboardFieldType$VerificationCode)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // All VerificationCode instances share this hash, which keeps it consistent with equals
        // treating every one of them as equal.
        return 1059550439;
    }

    @Override
    public final String toString() {
        return "VerificationCode";
    }
}
