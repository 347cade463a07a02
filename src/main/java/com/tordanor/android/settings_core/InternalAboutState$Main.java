/*
 * Defines the Main About state as a singleton compared by class, with a fixed hash and a fixed
 * name.
 */
package com.tordanor.android.settings_core;

public final class InternalAboutState$Main extends InternalAboutState {
    public static final InternalAboutState$Main INSTANCE = new InternalAboutState$Main();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalAboutState$Main)) {
            return false;
        }
        InternalAboutState$Main main = (InternalAboutState$Main) obj;
        return true;
    }

    /**
     * A constant hash keeps all equal instances hashing alike, as the equals contract requires.
     */
    public final int hashCode() {
        return 1856007210;
    }

    public final String toString() {
        return "Main";
    }
}
