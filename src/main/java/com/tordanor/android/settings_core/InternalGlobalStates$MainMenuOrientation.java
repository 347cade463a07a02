/*
 * Defines the MainMenuOrientation global-settings state as a singleton whose INSTANCE carries
 * NavigationItems.GLOBAL_SETTINGS_MAIN_MENU_ORIENTATION.
 */
package com.tordanor.android.settings_core;

import com.tordanor.android.base_core.domain.NavigationItems;

public final class InternalGlobalStates$MainMenuOrientation extends InternalGlobalStates {
    public static final InternalGlobalStates$MainMenuOrientation INSTANCE = new InternalGlobalStates$MainMenuOrientation(NavigationItems.GLOBAL_SETTINGS_MAIN_MENU_ORIENTATION);

    /**
     * Passes the item straight to the base constructor, which stores it in the final
     * navigationItem field, so it cannot change afterwards.
     */
    public InternalGlobalStates$MainMenuOrientation(NavigationItems navigationItems) {
        super(navigationItems);
    }

    /**
     * Equality is by class alone, so the stored item is not compared.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternalGlobalStates$MainMenuOrientation)) {
            return false;
        }
        InternalGlobalStates$MainMenuOrientation orientation = (InternalGlobalStates$MainMenuOrientation) obj;
        return true;
    }

    public final int hashCode() {
        return -1394832600;
    }

    public final String toString() {
        return "MainMenuOrientation";
    }
}
