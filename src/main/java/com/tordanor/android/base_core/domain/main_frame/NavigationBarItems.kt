package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.NavigationItems

/**
 * The navigation bar's entries, the feature each opens and the entry's place in the mobile bar.
 */
enum class NavigationBarItems(val navigationItem: NavigationItems?, val mobileOrder: Int) {
    HOME(NavigationItems.HOME, 0),
    TV(NavigationItems.TV_MAIN_SCREEN, 1),
    EPG(NavigationItems.EPG, 2),
    CATCH_UP(NavigationItems.CATCH_UP, 3),
    VOD(NavigationItems.MOVIE_MAIN, 4),
    TV_SHOWS(NavigationItems.TV_SHOW, 5),
    LIBRARY(NavigationItems.VOD, 6),
    MY_LIST(NavigationItems.MY_LIST_MAIN, 7),
    LIVE_EVENTS(NavigationItems.LIVE_EVENTS_MAIN, 8),
    APPS(null, 9),
    SEARCH(NavigationItems.GLOBAL_SEARCH, 5),
}

/**
 * The mobile bar entry of a feature; on mobile films and series share the VOD entry.
 */
fun getBarItemByNavigationItemNewMobile(item: NavigationItems?): NavigationBarItems? =
    if (item == NavigationItems.TV_SHOW) NavigationBarItems.VOD else NavigationBarItems.entries.firstOrNull { it.navigationItem == item }
