/*
 * Defines the Language global-settings state as a singleton whose INSTANCE carries
 * NavigationItems.GLOBAL_SETTINGS_LANGUAGE.
 */
package com.tordanor.android.settings_core;

import com.tordanor.android.base_core.domain.NavigationItems;

public final class InternalGlobalStates$Language extends InternalGlobalStates {
    public static final InternalGlobalStates$Language INSTANCE = new InternalGlobalStates$Language(NavigationItems.GLOBAL_SETTINGS_LANGUAGE);

    public InternalGlobalStates$Language(NavigationItems navigationItems) {
        super(navigationItems);
    }

    /**
     * The stored navigationItem plays no part here: a Language built with a different item still
     * equals INSTANCE.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalGlobalStates$Language)) {
            return false;
        }
        InternalGlobalStates$Language language = (InternalGlobalStates$Language) obj;
        return true;
    }

    public final int hashCode() {
        return -2101062104;
    }

    public final String toString() {
        return "Language";
    }
}
