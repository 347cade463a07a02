/*
 * Defines the Toa About state as a singleton whose equality depends only on its class.
 */
package com.tordanor.android.settings_core;

public final class InternalAboutState$Toa extends InternalAboutState {
    public static final InternalAboutState$Toa INSTANCE = new InternalAboutState$Toa();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalAboutState$Toa)) {
            return false;
        }
        InternalAboutState$Toa toa = (InternalAboutState$Toa) obj;
        return true;
    }

    public final int hashCode() {
        return -771405643;
    }

    /**
     * Returns only the bare name, because the class holds no fields to print.
     */
    public final String toString() {
        return "Toa";
    }
}
