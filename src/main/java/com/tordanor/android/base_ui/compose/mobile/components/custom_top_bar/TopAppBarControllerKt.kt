/*
 * Supplies a fallback controller for the composition local and a per-destination check for whether
 * the top bar applies.
 */
package com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar

import androidx.compose.runtime.compositionLocalOf
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems

/**
 * Built with no scope, so this default never collects params and stays at its hidden initial state
 * unless a real controller is provided.
 */
val LocalTopBarController = compositionLocalOf<TopAppBarController> {
    TopAppBarController(null, null)
}

/**
 * HOME is always true; each content pair is true if either related section or the logo is enabled;
 * all other items, GLOBAL_SEARCH included, depend only on the logo flag.
 */
fun isTopBarEnable(navItem: NavigationItems): Boolean {
    return when (navItem) {
        NavigationItems.HOME -> true
        NavigationItems.TV_SHOW, NavigationItems.MOVIE_MAIN -> {
            AppConfigProvider.config.isTvShowEnable || AppConfigProvider.config.isMoviesEnable || AppConfigProvider.config.isAppLogoEnable
        }
        NavigationItems.TV_MAIN_SCREEN, NavigationItems.LIVE_EVENTS_MAIN -> {
            AppConfigProvider.config.isTvEnable || AppConfigProvider.config.isLiveEventsEnable || AppConfigProvider.config.isAppLogoEnable
        }
        NavigationItems.GLOBAL_SEARCH -> AppConfigProvider.config.isAppLogoEnable
        else -> AppConfigProvider.config.isAppLogoEnable
    }
}
