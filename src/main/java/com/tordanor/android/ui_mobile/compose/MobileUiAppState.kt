package com.tordanor.android.ui_mobile.compose

/**
 * The route the mobile main frame shows: "root" while no feature is open, otherwise the name of
 * the feature's NavigationItems entry (or "ERROR").
 */
data class MobileUiAppState(val route: String)
