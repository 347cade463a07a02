package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel

/**
 * The STB main frame: the vertical navigation bar beside the feature screen the frame's state
 * names; the screen changes as that state does.
 */
@Composable
fun StbMainFrameScreen(
    viewModel: StbMainFrameViewModel,
    viewModelFactory: () -> ViewModelProvider.Factory,
    exit: () -> Unit,
) {
    val navController = rememberNavController()
    val route = viewModel.route.value
    val barItems by viewModel.barValues.collectAsState()

    LaunchedEffect(route) {
        // A feature whose screen is not built yet has no route: the frame stays where it is.
        if (navController.currentDestination?.route != route && navController.graph.findNode(route) != null) {
            navController.navigate(route) {
                popUpTo(StbMainFrameViewModel.ROOT) { inclusive = route == StbMainFrameViewModel.ROOT }
                launchSingleTop = true
            }
        }
    }

    val navBarController = remember { NavBarController() }
    CompositionLocalProvider(LocalNavBarController provides navBarController) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .provideDefaultBg()
        ) {
            StbVerticalNavigationBar(barItems, viewModel.barEvents) {
                viewModel.onAction(MainFrameAction.ColdNavigationAction(it))
            }
            Box(modifier = Modifier.weight(1f)) {
                NavHost(navController = navController, startDestination = StbMainFrameViewModel.ROOT) {
                    composable(StbMainFrameViewModel.ROOT, content = { entry -> ActivityScreenEntry(this, entry) })
                    stbDestinations(viewModelFactory, exit)
                }
            }
        }
    }
}
