/*
 * Stateless PinCode case of KeyboardFieldType, shared through INSTANCE and printed as PinCode.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$PinCode extends KeyboardFieldType {
    public static final KeyboardFieldType$PinCode INSTANCE = new KeyboardFieldType$PinCode();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyboardFieldType$PinCode)) {
            return false;
        }
        // With no fields to compare, passing the instanceof test is enough for equality, so a
        // second PinCode equals INSTANCE.
        return true;
    }

    @Override
    public final int hashCode() {
        return 1598073859;
    }

    @Override
    public final String toString() {
        return "PinCode";
    }
}
