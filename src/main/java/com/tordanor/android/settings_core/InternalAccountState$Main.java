/*
 * Defines the Main account state as a singleton with equality by class and a constant hash.
 */
package com.tordanor.android.settings_core;

public final class InternalAccountState$Main extends InternalAccountState {
    public static final InternalAccountState$Main INSTANCE = new InternalAccountState$Main();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalAccountState$Main)) {
            return false;
        }
        InternalAccountState$Main main = (InternalAccountState$Main) obj;
        return true;
    }

    /**
     * Since equals depends only on class, a fixed value is enough to keep hashing consistent with
     * it.
     */
    public final int hashCode() {
        return 135249162;
    }

    public final String toString() {
        return "Main";
    }
}
