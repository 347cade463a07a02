/*
 * Abstract base that keeps the navigation item given by each profile state in a final public
 * field.
 */
package com.tordanor.android.settings_core;

import com.tordanor.android.base_core.domain.NavigationItems;

public abstract class InternalProfileStates {
    public final NavigationItems navigationItem;

    public InternalProfileStates(NavigationItems navigationItems) {
        this.navigationItem = navigationItems;
    }
}
