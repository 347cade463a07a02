/*
 * Defines the CreateProfile profile state as a singleton whose INSTANCE carries
 * NavigationItems.SETTINGS_CREATE_PROFILE in the base field.
 */
package com.tordanor.android.settings_core;

import com.tordanor.android.base_core.domain.NavigationItems;

public final class InternalProfileStates$CreateProfile extends InternalProfileStates {
    public static final InternalProfileStates$CreateProfile INSTANCE = new InternalProfileStates$CreateProfile(NavigationItems.SETTINGS_CREATE_PROFILE);

    public InternalProfileStates$CreateProfile(NavigationItems navigationItems) {
        super(navigationItems);
    }

    /**
     * Matches any CreateProfile by class and ignores navigationItem, so equality does not depend
     * on which item an instance holds.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalProfileStates$CreateProfile)) {
            return false;
        }
        InternalProfileStates$CreateProfile profile = (InternalProfileStates$CreateProfile) obj;
        return true;
    }

    public final int hashCode() {
        return -1289167247;
    }

    public final String toString() {
        return "CreateProfile";
    }
}
