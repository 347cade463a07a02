package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.NavigationItems

/**
 * The navigation bar's entries and the feature each opens.
 */
enum class NavigationBarItems(val navigationItem: NavigationItems?) {
    HOME(NavigationItems.HOME),
    TV(NavigationItems.TV_MAIN_SCREEN),
    EPG(NavigationItems.EPG),
    CATCH_UP(NavigationItems.CATCH_UP),
    VOD(NavigationItems.MOVIE_MAIN),
    TV_SHOWS(NavigationItems.TV_SHOW),
    LIBRARY(NavigationItems.VOD),
    MY_LIST(NavigationItems.MY_LIST_MAIN),
    LIVE_EVENTS(NavigationItems.LIVE_EVENTS_MAIN),
    APPS(null),
    SEARCH(NavigationItems.GLOBAL_SEARCH),
}

/**
 * The mobile bar entry of a feature; on mobile films and series share the VOD entry.
 */
fun getBarItemByNavigationItemNewMobile(item: NavigationItems?): NavigationBarItems? =
    if (item == NavigationItems.TV_SHOW) NavigationBarItems.VOD else NavigationBarItems.entries.firstOrNull { it.navigationItem == item }
