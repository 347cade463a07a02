/*
 * Defines the DeleteProfile profile state as a singleton whose INSTANCE carries
 * NavigationItems.SETTINGS_EDIT_PROFILE.
 */
package com.tordanor.android.settings_core;

import com.tordanor.android.base_core.domain.NavigationItems;

public final class InternalProfileStates$DeleteProfile extends InternalProfileStates {
    public static final InternalProfileStates$DeleteProfile INSTANCE = new InternalProfileStates$DeleteProfile(NavigationItems.SETTINGS_EDIT_PROFILE);

    public InternalProfileStates$DeleteProfile(NavigationItems navigationItems) {
        super(navigationItems);
    }

    /**
     * Because the check is by class, DeleteProfile and EditProfile never compare equal, even
     * though both INSTANCE objects hold SETTINGS_EDIT_PROFILE.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalProfileStates$DeleteProfile)) {
            return false;
        }
        InternalProfileStates$DeleteProfile profile = (InternalProfileStates$DeleteProfile) obj;
        return true;
    }

    public final int hashCode() {
        return 554510050;
    }

    public final String toString() {
        return "DeleteProfile";
    }
}
