/*
 * Wires each STB feature screen into the navigation graph. Every route is named after a
 * NavigationItems entry and composes its screen with a view model that stbViewModel takes from
 * that route's back stack entry and hooks to the current lifecycle. Every route also passes the
 * shared exit callback through. A view model therefore lives as long as its entry, and recomposing
 * a route reuses the instance that entry holds.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel
import com.tordanor.android.base_ui.bundles.stb.StbBundlesScreen
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchScreen
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.error_feature.presentation.stb.StbErrorViewModel
import com.tordanor.android.error_feature.presentation.stb.compose.StbErrorScreen
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreen
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupScreen
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import com.tordanor.android.epg_ui.presentation.stb.StbEpgScreen
import com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel
import com.tordanor.android.login_ui.presentation.stb.StbLoginScreen
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainScreen
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.tv_ui.presentation.stb.StbTvScreen
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsScreen
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel
import com.tordanor.android.my_list_ui.stb.StbMyListScreen
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowsScreen

/**
 * The view model of a screen, kept in the back stack entry's own store (so it lives as long as the
 * entry) and following the screen's lifecycle.
 */
@Composable
internal inline fun <reified T : StbBaseViewModel> NavBackStackEntry.stbViewModel(factory: () -> ViewModelProvider.Factory): T {
    // The provider returns the instance already in the entry's store for T's class when there is
    // one, so factory() runs on every call but only builds a view model the first time. The
    // factory gets no creation extras, so whatever it needs must come from the factory itself. T
    // is reified because its class object is the key. Inside a NavHost destination the current
    // lifecycle owner is the back stack entry, so the view model observes that entry's lifecycle.
    val viewModel = ViewModelProvider(viewModelStore, factory(), CreationExtras.Empty)[T::class.java]
    // A LifecycleRegistry ignores an observer that is already registered.
    LocalLifecycleOwner.current.lifecycle.addObserver(viewModel)
    return viewModel
}

/**
 * One route per feature, named after its NavigationItems entry, as StbMainFrameViewModel names
 * the routes; each opens the feature's STB screen with its view model.
 */
fun NavGraphBuilder.stbDestinations(viewModelFactory: () -> ViewModelProvider.Factory, exit: () -> Unit) {
    // A NavigationItems entry with no route registered here has no node in the graph, so
    // navigating to it finds nothing to show. Every screen gets the same exit callback.
    composable(NavigationItems.LOGIN.name) { StbLoginScreen(it.stbViewModel<StbLoginViewModel>(viewModelFactory), exit) }
    composable(NavigationItems.HOME.name) { StbMainScreen(it.stbViewModel<StbMainViewModel>(viewModelFactory), exit) }
    composable(NavigationItems.TV_MAIN_SCREEN.name) { StbTvScreen(it.stbViewModel<StbTvViewModel>(viewModelFactory), exit) }
    composable(NavigationItems.EPG.name) {
        // This runs in the composition of the EPG route, before its screen, so it runs on the
        // first composition and again whenever this content recomposes.
        LocalMediaController.current.resetPlayerIfNeed(false, true, true)
        StbEpgScreen(it.stbViewModel<StbEpgViewModel>(viewModelFactory), exit)
    }
    composable(NavigationItems.CATCH_UP.name) { StbCatchupScreen(it.stbViewModel<StbCatchupViewModel>(viewModelFactory), exit) }
    composable(NavigationItems.MOVIE_MAIN.name) { StbMoviesScreen(it.stbViewModel<StbMoviesViewModel>(viewModelFactory), exit) }
    composable(NavigationItems.TV_SHOW.name) { StbTvShowsScreen(it.stbViewModel<StbTvShowViewModel>(viewModelFactory), exit) }
    composable(NavigationItems.LIVE_EVENTS_MAIN.name) { StbLiveEventsScreen(it.stbViewModel<StbLiveEventsViewModel>(viewModelFactory), exit) }
    composable(NavigationItems.MY_LIST_MAIN.name) { StbMyListScreen(it.stbViewModel<StbMyListViewModel>(viewModelFactory), exit) }
    composable(NavigationItems.BUNDLE_LIST.name) { StbBundlesScreen(it.stbViewModel<StbBundleViewModel>(viewModelFactory), exit) }
    composable(NavigationItems.ERROR.name) { StbErrorScreen(it.stbViewModel<StbErrorViewModel>(viewModelFactory), exit) }
    composable(NavigationItems.GLOBAL_SEARCH.name) { StbGlobalSearchScreen(it.stbViewModel<StbGlobalSearchViewModel>(viewModelFactory), exit) }
    composable(NavigationItems.SETTINGS.name) { StbSettingsScreen(it.stbViewModel<StbSettingsViewModel>(viewModelFactory), exit) }
}
