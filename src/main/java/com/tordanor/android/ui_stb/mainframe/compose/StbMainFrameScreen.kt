package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.ui_mobile.compose.clearNotificationAfterDelay
import com.tordanor.android.ui_mobile.compose.updateNotificationData
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel

/**
 * The STB main frame: the navigation bar beside (or, horizontal, above) the feature screen the
 * frame's state names; the screen changes as that state does. The use cases' confirmations show
 * over it.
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
                // The route shown is the only entry: no blank entry lies under it for Back to reach.
                popUpTo(navController.graph.id) { inclusive = true }
                launchSingleTop = true
            }
        }
    }
    // The confirmations the use cases send (profile added, password changed...) show for a while.
    val notificationData = remember { mutableStateOf<NotificationDTO?>(null) }
    LaunchedEffect(Unit) {
        NotificationEngine.notificationFlow.collect { updateNotificationData(it, notificationData) }
    }
    LaunchedEffect(notificationData.value) {
        clearNotificationAfterDelay(notificationData)
    }

    val navBarController = remember { NavBarController() }
    val isVertical = viewModel.isVerticalNavBar.value
    CompositionLocalProvider(LocalNavBarController provides navBarController) {
        Box(modifier = Modifier.fillMaxSize().provideDefaultBg()) {
            val bar = @Composable {
                StbVerticalNavigationBar(barItems, viewModel.barEvents, isVertical) {
                    viewModel.onAction(MainFrameAction.ColdNavigationAction(it))
                }
            }
            // The bar across the top of the screens, or beside them; the screens keep their place
            // (and the focus) when the orientation changes.
            Column(modifier = Modifier.fillMaxSize()) {
                if (!isVertical) bar()
                Row(modifier = Modifier.weight(1f)) {
                    if (isVertical) bar()
                    Box(modifier = Modifier.weight(1f)) {
                        NavHost(navController = navController, startDestination = StbMainFrameViewModel.ROOT) {
                            composable(StbMainFrameViewModel.ROOT, content = { entry -> ActivityScreenEntry(this, entry) })
                            stbDestinations(viewModelFactory, exit)
                        }
                    }
                }
            }
            notificationData.value?.let { StbNotification(it) }
        }
    }
}

/**
 * A confirmation at the top right of the screen, with its icon; it takes no focus.
 */
@Composable
private fun BoxScope.StbNotification(notification: NotificationDTO) {
    Row(
        modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(getAppDimens().value24dp)
            .background(getAppColors().surface.dark, RoundedCornerShape(getAppDimens().value8dp))
            .padding(getAppDimens().value16dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value12dp),
    ) {
        Icon(painter = painterResource(notification.iconRes), contentDescription = null, tint = getAppColors().textAndIcons.primary)
        Text(text = LocalAppLocalizator.current.translateStringRes(notification.textRes), color = getAppColors().textAndIcons.primary)
    }
}
