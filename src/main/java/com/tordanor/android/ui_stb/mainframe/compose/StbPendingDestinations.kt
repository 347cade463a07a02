package com.tordanor.android.ui_stb.mainframe.compose

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsScreen
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel
import com.tordanor.android.my_list_ui.stb.StbMyListScreen
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowsScreen

/**
 * The routes of the features whose STB screens are not built yet (out of the build, see README):
 * each moves into stbDestinations once its screen is in.
 */
fun NavGraphBuilder.stbPendingDestinations(viewModelFactory: () -> ViewModelProvider.Factory, exit: () -> Unit) {
    composable(NavigationItems.MOVIE_MAIN.name) { StbMoviesScreen(it.stbViewModel<StbMoviesViewModel>(viewModelFactory), exit) }
    composable(NavigationItems.TV_SHOW.name) { StbTvShowsScreen(it.stbViewModel<StbTvShowViewModel>(viewModelFactory), exit) }
    composable(NavigationItems.LIVE_EVENTS_MAIN.name) { StbLiveEventsScreen(it.stbViewModel<StbLiveEventsViewModel>(viewModelFactory), exit) }
    composable(NavigationItems.MY_LIST_MAIN.name) { StbMyListScreen(it.stbViewModel<StbMyListViewModel>(viewModelFactory), exit) }
}
