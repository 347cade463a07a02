/*
 * Defines the Subtitles global-settings state as a singleton whose INSTANCE carries
 * NavigationItems.GLOBAL_SETTINGS_SUBTITLES.
 */
package com.tordanor.android.settings_core;

import com.tordanor.android.base_core.domain.NavigationItems;

public final class InternalGlobalStates$Subtitles extends InternalGlobalStates {
    public static final InternalGlobalStates$Subtitles INSTANCE = new InternalGlobalStates$Subtitles(NavigationItems.GLOBAL_SETTINGS_SUBTITLES);

    public InternalGlobalStates$Subtitles(NavigationItems navigationItems) {
        super(navigationItems);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalGlobalStates$Subtitles)) {
            return false;
        }
        InternalGlobalStates$Subtitles subtitles = (InternalGlobalStates$Subtitles) obj;
        return true;
    }

    public final int hashCode() {
        return -1677668725;
    }

    /**
     * Prints only the state name and leaves out the stored navigation item.
     */
    public final String toString() {
        return "Subtitles";
    }
}
