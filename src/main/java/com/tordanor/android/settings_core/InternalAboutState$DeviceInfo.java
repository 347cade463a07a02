/*
 * Defines a singleton About state whose equality depends only on its class and whose hash and name
 * never change.
 */
package com.tordanor.android.settings_core;

public final class InternalAboutState$DeviceInfo extends InternalAboutState {
    public static final InternalAboutState$DeviceInfo INSTANCE = new InternalAboutState$DeviceInfo();

    /**
     * Any two DeviceInfo objects are equal, so an instance made through the default constructor
     * still matches INSTANCE.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalAboutState$DeviceInfo)) {
            return false;
        }
        InternalAboutState$DeviceInfo info = (InternalAboutState$DeviceInfo) obj;
        return true;
    }

    public final int hashCode() {
        return 1819535829;
    }

    public final String toString() {
        return "DeviceInfo";
    }
}
