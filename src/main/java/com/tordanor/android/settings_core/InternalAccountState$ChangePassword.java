/*
 * Defines the ChangePassword account state as a singleton with no fields, a fixed hash and a fixed
 * name.
 */
package com.tordanor.android.settings_core;

public final class InternalAccountState$ChangePassword extends InternalAccountState {
    public static final InternalAccountState$ChangePassword INSTANCE = new InternalAccountState$ChangePassword();

    /**
     * The check is by type, not identity, so every ChangePassword instance equals INSTANCE and no
     * other state does.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalAccountState$ChangePassword)) {
            return false;
        }
        InternalAccountState$ChangePassword password = (InternalAccountState$ChangePassword) obj;
        return true;
    }

    public final int hashCode() {
        return -1266349956;
    }

    public final String toString() {
        return "ChangePassword";
    }
}
