/*
 * Stateless Email case of KeyboardFieldType, shared through INSTANCE and printed as Email.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$Email extends KeyboardFieldType {
    public static final KeyboardFieldType$Email INSTANCE = new KeyboardFieldType$Email();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyboardFieldType$Email)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed value, so every instance hashes alike, matching equals, which accepts any Email
        // instance.
        return -437437763;
    }

    @Override
    public final String toString() {
        return "Email";
    }
}
