/*
 * Defines the TimeFormat global-settings state as a singleton whose INSTANCE carries
 * NavigationItems.GLOBAL_SETTINGS_TIME_FORMAT.
 */
package com.tordanor.android.settings_core;

import com.tordanor.android.base_core.domain.NavigationItems;

public final class InternalGlobalStates$TimeFormat extends InternalGlobalStates {
    public static final InternalGlobalStates$TimeFormat INSTANCE = new InternalGlobalStates$TimeFormat(NavigationItems.GLOBAL_SETTINGS_TIME_FORMAT);

    public InternalGlobalStates$TimeFormat(NavigationItems navigationItems) {
        super(navigationItems);
    }

    /**
     * Compares by class only, so two TimeFormat objects built with different items are still
     * equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalGlobalStates$TimeFormat)) {
            return false;
        }
        InternalGlobalStates$TimeFormat format = (InternalGlobalStates$TimeFormat) obj;
        return true;
    }

    public final int hashCode() {
        return 106919924;
    }

    public final String toString() {
        return "TimeFormat";
    }
}
