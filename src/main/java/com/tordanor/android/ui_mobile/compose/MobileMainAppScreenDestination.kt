/*
 * Maps a numeric class id to one mobile screen of the app and builds that screen's view model from
 * the navigation back stack entry before composing it. The destination object is created with a
 * factory supplier, an exit-dialog callback and the id. It is then invoked as a composable with
 * the animated content scope and the back stack entry. Each branch resolves its view model through
 * the entry's store and registers it as an observer of the current composition lifecycle. Some
 * branches also reset the shared media controller. The matching screen is then rendered with the
 * exit callback.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchScreen
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchViewModel
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel
import com.tordanor.android.error_feature.presentation.mobile.compose.MobileErrorScreen
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsScreen
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.mobile.compose.LoginScreen
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.MobileMainScreenComponent
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsScreen
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.tv_ui.presentation.mobile.compose.MobileTvScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.MobileMoviesScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.MobileTvShowsScreen

import com.tordanor.android.catchup_ui.presentation.mobile.compose.MobileCatchupScreen
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgScreen

// Resolves the view model from the back stack entry's own store with empty creation extras.
private inline fun <reified T : ViewModel> NavBackStackEntry.mobileViewModel(
    factory: () -> ViewModelProvider.Factory,
): T = ViewModelProvider(viewModelStore, factory(), CreationExtras.Empty)[T::class]

/**
 * Every branch shares the factory supplier and the exit callback, and classId is fixed at
 * construction, so one instance always renders the same screen.
 */
class MobileMainAppScreenDestination(
    private val viewModelFactory: () -> ViewModelProvider.Factory,
    private val showExitDialogLambda: () -> Unit,
    // Selects which destination screen this instance renders.
    private val classId: Int,
) {

    /**
     * Because this is an operator invoke, callers compose it as destination(scope, entry). It runs
     * again on every recomposition, so each step in a branch repeats each time, and only the
     * remember in the error branch keeps state between runs.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Ids 0 to 9 each pick a screen. Any other value, including negatives, falls through to
        // the catch-up screen.
        when (classId) {
            0 -> {
                // The provider reads the entry's store, so recompositions and returns to this
                // entry get the stored instance for this class. The factory only builds a new one
                // when the store has none for it.
                val vm = entry.mobileViewModel<MobileLoginViewModel>(viewModelFactory)
                // addObserver needs the view model to be a lifecycle observer. It is registered
                // with the lifecycle owner the composition provides at this point.
                LocalLifecycleOwner.current.lifecycle.addObserver(vm)
                LoginScreen(vm, showExitDialogLambda)
            }
            1 -> {
                val vm = entry.mobileViewModel<MobileGlobalSearchViewModel>(viewModelFactory)
                LocalLifecycleOwner.current.lifecycle.addObserver(vm)
                // The global search, error, main and settings branches pass these same flags to
                // the media controller. The login, TV, movies, TV shows, live events and catch-up
                // branches leave the player untouched.
                LocalMediaController.current.resetPlayerIfNeed(false, true, false)
                MobileGlobalSearchScreen(vm, showExitDialogLambda)
            }
            2 -> {
                val vm = entry.mobileViewModel<MobileErrorViewModel>(viewModelFactory)
                LocalLifecycleOwner.current.lifecycle.addObserver(vm)
                LocalMediaController.current.resetPlayerIfNeed(false, true, false)
                // Keying remember on the callback keeps one wrapper lambda across recompositions
                // and creates a new one only when a different callback instance is supplied.
                val onExit = remember(showExitDialogLambda) { { showExitDialogLambda() } }
                MobileErrorScreen(vm, onExit)
            }
            3 -> {
                val vm = entry.mobileViewModel<MobileTvViewModel>(viewModelFactory)
                LocalLifecycleOwner.current.lifecycle.addObserver(vm)
                MobileTvScreen(vm, showExitDialogLambda)
            }
            4 -> {
                val vm = entry.mobileViewModel<MobileMoviesViewModel>(viewModelFactory)
                LocalLifecycleOwner.current.lifecycle.addObserver(vm)
                MobileMoviesScreen(vm, showExitDialogLambda)
            }
            5 -> {
                val vm = entry.mobileViewModel<MobileTvShowViewModel>(viewModelFactory)
                LocalLifecycleOwner.current.lifecycle.addObserver(vm)
                MobileTvShowsScreen(vm, showExitDialogLambda)
            }
            6 -> {
                val vm = entry.mobileViewModel<MobileEpgViewModel>(viewModelFactory)
                LocalLifecycleOwner.current.lifecycle.addObserver(vm)
                // Differs from the other resetting branches only in the third flag, which is true
                // here.
                LocalMediaController.current.resetPlayerIfNeed(false, true, true)
                // This is the only branch that hands the factory supplier on to its screen along
                // with the view model.
                MobileEpgScreen(vm, viewModelFactory, showExitDialogLambda)
            }
            7 -> {
                val vm = entry.mobileViewModel<MainScreenViewModel>(viewModelFactory)
                LocalLifecycleOwner.current.lifecycle.addObserver(vm)
                LocalMediaController.current.resetPlayerIfNeed(false, true, false)
                MobileMainScreenComponent(vm, showExitDialogLambda)
            }
            8 -> {
                val vm = entry.mobileViewModel<MobileSettingsViewModel>(viewModelFactory)
                LocalLifecycleOwner.current.lifecycle.addObserver(vm)
                LocalMediaController.current.resetPlayerIfNeed(false, true, false)
                MobileSettingsScreen(vm, showExitDialogLambda)
            }
            9 -> {
                val vm = entry.mobileViewModel<MobileLiveEventsViewModel>(viewModelFactory)
                LocalLifecycleOwner.current.lifecycle.addObserver(vm)
                MobileLiveEventsScreen(vm, showExitDialogLambda)
            }
            else -> {
                // Because this is the default branch, an unknown id still renders a screen instead
                // of failing.
                val vm = entry.mobileViewModel<MobileCatchupViewModel>(viewModelFactory)
                LocalLifecycleOwner.current.lifecycle.addObserver(vm)
                MobileCatchupScreen(vm, showExitDialogLambda)
            }
        }
    }
}
