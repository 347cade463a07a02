/*
 * Defines the Audio global-settings state as a singleton whose INSTANCE carries
 * NavigationItems.GLOBAL_SETTINGS_AUDIO in the base navigationItem field.
 */
package com.tordanor.android.settings_core;

import com.tordanor.android.base_core.domain.NavigationItems;

public final class InternalGlobalStates$Audio extends InternalGlobalStates {
    public static final InternalGlobalStates$Audio INSTANCE = new InternalGlobalStates$Audio(NavigationItems.GLOBAL_SETTINGS_AUDIO);

    /**
     * The constructor is public, so other instances can carry any item, yet equals still matches
     * them to INSTANCE because it checks class alone.
     */
    public InternalGlobalStates$Audio(NavigationItems navigationItems) {
        super(navigationItems);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalGlobalStates$Audio)) {
            return false;
        }
        InternalGlobalStates$Audio audio = (InternalGlobalStates$Audio) obj;
        return true;
    }

    public final int hashCode() {
        return -861975802;
    }

    public final String toString() {
        return "Audio";
    }
}
