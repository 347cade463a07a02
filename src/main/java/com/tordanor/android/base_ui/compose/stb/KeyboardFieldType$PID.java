/*
 * Stateless PID case of KeyboardFieldType, shared through INSTANCE and printed as PID.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$PID extends KeyboardFieldType {
    public static final KeyboardFieldType$PID INSTANCE = new KeyboardFieldType$PID();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyboardFieldType$PID)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Every PID instance returns this same value, as equals requires, because equals treats
        // all of them as equal.
        return -760221460;
    }

    @Override
    public final String toString() {
        return "PID";
    }
}
