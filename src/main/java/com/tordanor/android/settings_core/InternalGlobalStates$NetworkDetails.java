/*
 * Defines the NetworkDetails global-settings state as a singleton whose INSTANCE holds
 * NavigationItems.GLOBAL_SETTINGS_NETWORK_DETAILS.
 */
package com.tordanor.android.settings_core;

import com.tordanor.android.base_core.domain.NavigationItems;

public final class InternalGlobalStates$NetworkDetails extends InternalGlobalStates {
    public static final InternalGlobalStates$NetworkDetails INSTANCE = new InternalGlobalStates$NetworkDetails(NavigationItems.GLOBAL_SETTINGS_NETWORK_DETAILS);

    public InternalGlobalStates$NetworkDetails(NavigationItems navigationItems) {
        super(navigationItems);
    }

    /**
     * Returns true for any NetworkDetails object whatever navigationItem it holds, and false for
     * null or any other type.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalGlobalStates$NetworkDetails)) {
            return false;
        }
        InternalGlobalStates$NetworkDetails details = (InternalGlobalStates$NetworkDetails) obj;
        return true;
    }

    public final int hashCode() {
        return -1787468028;
    }

    public final String toString() {
        return "NetworkDetails";
    }
}
