/*
 * Abstract base that stores the navigation item each global-settings state passes to its
 * constructor, in a final public field.
 */
package com.tordanor.android.settings_core;

import com.tordanor.android.base_core.domain.NavigationItems;

public abstract class InternalGlobalStates {
    public final NavigationItems navigationItem;

    public InternalGlobalStates(NavigationItems navigationItems) {
        this.navigationItem = navigationItems;
    }
}
