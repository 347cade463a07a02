/*
 * Defines the EditProfile profile state as a singleton whose INSTANCE carries
 * NavigationItems.SETTINGS_EDIT_PROFILE in its base field.
 */
package com.tordanor.android.settings_core;

import com.tordanor.android.base_core.domain.NavigationItems;

public final class InternalProfileStates$EditProfile extends InternalProfileStates {
    public static final InternalProfileStates$EditProfile INSTANCE = new InternalProfileStates$EditProfile(NavigationItems.SETTINGS_EDIT_PROFILE);

    public InternalProfileStates$EditProfile(NavigationItems navigationItems) {
        super(navigationItems);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalProfileStates$EditProfile)) {
            return false;
        }
        InternalProfileStates$EditProfile profile = (InternalProfileStates$EditProfile) obj;
        return true;
    }

    /**
     * A fixed hash fits equals here, which treats every EditProfile object as equal whatever item
     * it stores.
     */
    public final int hashCode() {
        return 1923346083;
    }

    public final String toString() {
        return "EditProfile";
    }
}
