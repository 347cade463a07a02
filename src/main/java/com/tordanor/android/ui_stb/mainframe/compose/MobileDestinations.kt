/*
 * Registers the mobile routes on a navigation graph. Each route is named by a NavigationItems
 * entry, or by the plain string ERROR. Its content hands the animated scope and back stack entry
 * to a MobileMainAppScreenDestination, built from the shared factory, the exit-dialog callback and
 * a distinct number. The my-list and bundle routes use NavDestinationContent members instead.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenDestination
import com.tordanor.android.ui_mobile.compose.NavDestinationContent

/**
 * One route per feature, named after its NavigationItems entry (the sign-in under each of its
 * own entries), as MobileMainFrameViewModel names the routes.
 */
fun NavGraphBuilder.mobileDestinations(
    viewModelFactory: () -> ViewModelProvider.Factory,
    showExitDialogLambda: () -> Unit,
) {
    // Built once and shared, so every sign-in route below calls this same object.
    val loginDestination = MobileMainAppScreenDestination(viewModelFactory, showExitDialogLambda, 0)
    // Matches by name prefix, so LOGIN itself and any entry whose name begins with LOGIN each get
    // a route, and an entry added later with such a name reaches sign-in with no change here.
    NavigationItems.entries.filter { it.name.startsWith(NavigationItems.LOGIN.name) }.forEach {
        composable(it.name) { entry -> loginDestination(this, entry) }
    }
    destination(NavigationItems.GLOBAL_SEARCH, MobileMainAppScreenDestination(viewModelFactory, showExitDialogLambda, 1))
    // Unlike the other screens, this destination object is constructed inside the content lambda,
    // so a new one is made each time the route's content composes.
    composable("ERROR") { entry -> MobileMainAppScreenDestination(viewModelFactory, showExitDialogLambda, 2)(this, entry) }
    destination(NavigationItems.TV_MAIN_SCREEN, MobileMainAppScreenDestination(viewModelFactory, showExitDialogLambda, 3))
    destination(NavigationItems.MOVIE_MAIN, MobileMainAppScreenDestination(viewModelFactory, showExitDialogLambda, 4))
    destination(NavigationItems.TV_SHOW, MobileMainAppScreenDestination(viewModelFactory, showExitDialogLambda, 5))
    destination(NavigationItems.EPG, MobileMainAppScreenDestination(viewModelFactory, showExitDialogLambda, 6))
    destination(NavigationItems.HOME, MobileMainAppScreenDestination(viewModelFactory, showExitDialogLambda, 7))
    destination(NavigationItems.SETTINGS, MobileMainAppScreenDestination(viewModelFactory, showExitDialogLambda, 8))
    destination(NavigationItems.LIVE_EVENTS_MAIN, MobileMainAppScreenDestination(viewModelFactory, showExitDialogLambda, 9))
    destination(NavigationItems.CATCH_UP, MobileMainAppScreenDestination(viewModelFactory, showExitDialogLambda, 10))
    val navDestinationContent = NavDestinationContent(viewModelFactory)
    composable(NavigationItems.MY_LIST_MAIN.name) { entry -> navDestinationContent.MyListDestination(entry) }
    composable(NavigationItems.BUNDLE_LIST.name) { entry -> navDestinationContent.BundleDestination(entry) }
}

/**
 * Routes by the enum constant's name, and the one screen object passed in serves every composition
 * of that route.
 */
private fun NavGraphBuilder.destination(item: NavigationItems, screen: MobileMainAppScreenDestination) {
    composable(item.name) { entry: NavBackStackEntry -> screen(this, entry) }
}
