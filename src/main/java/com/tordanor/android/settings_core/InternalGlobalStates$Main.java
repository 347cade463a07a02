/*
 * Defines the Main global-settings state as a singleton holding NavigationItems.GLOBAL_SETTINGS in
 * its base field.
 */
package com.tordanor.android.settings_core;

import com.tordanor.android.base_core.domain.NavigationItems;

public final class InternalGlobalStates$Main extends InternalGlobalStates {
    public static final InternalGlobalStates$Main INSTANCE = new InternalGlobalStates$Main(NavigationItems.GLOBAL_SETTINGS);

    public InternalGlobalStates$Main(NavigationItems navigationItems) {
        super(navigationItems);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalGlobalStates$Main)) {
            return false;
        }
        InternalGlobalStates$Main main = (InternalGlobalStates$Main) obj;
        return true;
    }

    /**
     * The hash ignores navigationItem, so it stays the same for every instance, matching equals,
     * which compares by class only.
     */
    public final int hashCode() {
        return -443109239;
    }

    public final String toString() {
        return "Main";
    }
}
