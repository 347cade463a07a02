/*
 * Defines the ChangeUsername account state as a field-less singleton, compared by class and given
 * a constant hash.
 */
package com.tordanor.android.settings_core;

public final class InternalAccountState$ChangeUsername extends InternalAccountState {
    public static final InternalAccountState$ChangeUsername INSTANCE = new InternalAccountState$ChangeUsername();

    /**
     * Any object of this class compares equal; an object of any other type, including null, does
     * not.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalAccountState$ChangeUsername)) {
            return false;
        }
        InternalAccountState$ChangeUsername username = (InternalAccountState$ChangeUsername) obj;
        return true;
    }

    public final int hashCode() {
        return 1545918135;
    }

    public final String toString() {
        return "ChangeUsername";
    }
}
