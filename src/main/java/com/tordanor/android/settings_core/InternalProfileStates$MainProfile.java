/*
 * Defines the MainProfile profile state as a singleton whose INSTANCE carries
 * NavigationItems.SETTINGS_PROFILE.
 */
package com.tordanor.android.settings_core;

import com.tordanor.android.base_core.domain.NavigationItems;

public final class InternalProfileStates$MainProfile extends InternalProfileStates {
    public static final InternalProfileStates$MainProfile INSTANCE = new InternalProfileStates$MainProfile(NavigationItems.SETTINGS_PROFILE);

    public InternalProfileStates$MainProfile(NavigationItems navigationItems) {
        super(navigationItems);
    }

    /**
     * Only the runtime class decides equality; a null argument or an object of any other state
     * type returns false.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalProfileStates$MainProfile)) {
            return false;
        }
        InternalProfileStates$MainProfile profile = (InternalProfileStates$MainProfile) obj;
        return true;
    }

    public final int hashCode() {
        return -844749804;
    }

    public final String toString() {
        return "MainProfile";
    }
}
