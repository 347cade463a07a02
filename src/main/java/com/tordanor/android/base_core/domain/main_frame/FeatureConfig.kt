package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.NavigationItems

/**
 * Where the app is: the feature (global destination), the screen in it, and the screen before.
 */
data class FeatureConfig(
    val globalDestination: NavigationItems,
    val currentNavigationDestination: NavigationItems?,
    val previousNavigationDestination: NavigationItems? = null,
)

/**
 * A non-feature state's screen (login, error) and its sub-screen.
 */
data class AppStateConfig(val navigationDestination: NavigationItems, val subDestination: NavigationItems?)
