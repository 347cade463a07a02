/*
 * Lays out the mobile main frame and provides the bottom and top bar controllers to every screen
 * below. The route from the view model's app state drives the NavHost through an effect. Bar and
 * tab clicks go back to the view model as cold navigation actions rather than navigating directly.
 * Notifications from the engine pass through one remembered state that a second effect clears
 * after a delay. Overlays are stacked in drawing order inside one Box: notification,
 * announcements, then the blocking layer; the exit and permission dialogs are drawn after it.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_core.domain.main_frame.NavigationBarItems
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginDialog
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import com.tordanor.android.ui_mobile.compose.AnnouncementsScreenContent
import com.tordanor.android.ui_mobile.compose.FocusRequestAfterFrame
import com.tordanor.android.ui_mobile.compose.NotificationPermissionDialog
import com.tordanor.android.ui_mobile.compose.observeNotificationGestures
import com.tordanor.android.ui_mobile.compose.clearNotificationAfterDelay
import com.tordanor.android.ui_mobile.compose.updateNotificationData
import com.tordanor.android.ui_mobile.compose.rootRouteContent

/**
 * The mobile main frame inside its scaffold: the top bar (tabs of the feature, app logo), the
 * navigation of the feature screens, the bottom bar, and over them the announcements, the dialogs
 * and, while the main frame works, a layer that blocks the touches.
 */
@Composable
fun MainAppScreenContent(
    focusRequester: FocusRequester,
    navController: NavHostController,
    viewModelFactory: () -> ViewModelProvider.Factory,
    exitParent: () -> Unit,
    appViewModel: MobileMainFrameViewModel,
    provideNavController: () -> NavHostController,
    announcementsController: AnnouncementsController,
    showExitDialog: MutableState<Boolean>,
    showPermissionDialog: MutableState<Boolean>,
    showExitDialogLambda: () -> Unit,
) {
    // Owned by this composition; both bar controllers are given it, so coroutines they start in it
    // end when the frame leaves the composition.
    val scope = rememberCoroutineScope()
    // Given property references, not values, so the controller reads the view model's current bar
    // values and events itself; built once.
    val bottomBarController = remember { BottomBarController(scope, appViewModel::barValues, appViewModel::barEvents) }
    val topBarController = remember { TopAppBarController(appViewModel::topBarParams, scope) }
    // Read on each recomposition; a new route restarts the navigation effect below.
    val route = appViewModel.appState.value.route
    // Null while no confirmation shows; updateNotificationData fills it, and the gesture handler
    // and the delayed clear can empty it.
    val notificationData = remember { mutableStateOf<NotificationDTO?>(null) }

    // The navigation follows the main frame's state: each new route replaces the screen shown.
    LaunchedEffect(route) {
        // Fetched through the provider each time the effect runs, not captured.
        val controller = provideNavController()
        // A feature whose screens are not built yet has no route: the frame stays where it is.
        if (controller.currentDestination?.route != route && controller.graph.findNode(route) != null) {
            // popUpTo ROOT_ROUTE clears the stack down to root, so Back from any feature lands on
            // root. launchSingleTop stops a second copy of the top destination.
            controller.navigate(route) {
                // Inclusive only when going to root itself. For example, root then MOVIE_MAIN,
                // asked for TV_MAIN_SCREEN, becomes root then TV_MAIN_SCREEN. Asked for root, the
                // old root is removed as well, and the new root is the only entry.
                popUpTo(ROOT_ROUTE) { inclusive = route == ROOT_ROUTE }
                launchSingleTop = true
            }
        }
    }
    // Runs once per composition of the frame.
    LaunchedEffect(Unit) {
        FocusRequestAfterFrame(focusRequester).run()
    }
    // The confirmations the use cases send (profile added, password changed...) show for a while
    // over the screen.
    LaunchedEffect(Unit) {
        // Collects for as long as the frame is composed; each value is handed to
        // updateNotificationData together with the state that shows it.
        NotificationEngine.notificationFlow.collect { updateNotificationData(it, notificationData) }
    }
    // Restarts on every new value, so a fresh notification cancels the pending clear of the old
    // one and gets its own delay; it also runs when the value becomes null.
    LaunchedEffect(notificationData.value) {
        clearNotificationAfterDelay(notificationData)
    }

    // Every screen in the NavHost below reaches these two controllers through the composition
    // locals.
    CompositionLocalProvider(
        LocalBottomBarController provides bottomBarController,
        LocalTopBarController provides topBarController,
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                // A tab click only sends a cold navigation action; the screen changes when the
                // main frame's route does, through the effect above.
                MobileTopBar(topBarController) { appViewModel.onAction(MainFrameAction.ColdNavigationAction(it)) }
                // Weight 1 gives the navigation all the height the two bars leave.
                Box(modifier = Modifier.weight(1f)) {
                    // ROOT_ROUTE must be registered here, because the graph starts there and the
                    // route effect pops up to it.
                    NavHost(navController = navController, startDestination = ROOT_ROUTE) {
                        composable(ROOT_ROUTE, content = rootRouteContent)
                        // The route effect checks these registrations with findNode; a route not
                        // registered here is never navigated to.
                        mobileDestinations(viewModelFactory, showExitDialogLambda)
                    }
                }
                // Items without a navigation item do nothing on click.
                MobileBottomBar(bottomBarController) { item ->
                    item.navigationItem?.let { appViewModel.onAction(MainFrameAction.ColdNavigationAction(it)) }
                }
            }
            // Drawn after the Column, so it lies above the content.
            notificationData.value?.let { MobileNotification(it, notificationData) }
            if (announcementsController.isVisible.value) {
                AnnouncementsScreenContent(announcementsController)
            }
            // Last in the Box, so it covers the content, the notification and the announcements
            // while the flag is set.
            if (appViewModel._isUiBlocked.value) {
                UiBlockedLayer()
            }
        }
        // Confirming closes the dialog before calling exitParent; dismissing only closes it.
        if (showExitDialog.value) {
            // The same translated text serves as the title and as the button label.
            val exitText = LocalAppLocalizator.current.translateStringRes(R.string.mobile_v3_exit)
            MobileLoginDialog(
                dismissRequest = { showExitDialog.value = false },
                onClick = {
                    showExitDialog.value = false
                    exitParent()
                },
                title = exitText,
                actionBtnText = exitText,
            )
        }
        // After sign-in, where Android asks for it, the permission to notify.
        if (showPermissionDialog.value) {
            // Given the state itself, so the dialog can close itself.
            NotificationPermissionDialog(showPermissionDialog)
        }
    }
}

/**
 * The route of the main frame while no feature is open.
 */
const val ROOT_ROUTE = "root"

/**
 * The feature's tabs (films and series, channels and live events) beside the app logo, and the way
 * to the settings, while the screen shown wants the bar.
 */
@Composable
private fun MobileTopBar(controller: TopAppBarController, onTabClick: (NavigationItems) -> Unit) {
    // Read on every composition; while the bar is hidden it takes no space at all.
    val state = controller.topBarState.value
    if (!state.isVisible) return
    val localizator = LocalAppLocalizator.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(getAppColors().surface.dark)
            .padding(horizontal = getAppDimens().value16dp, vertical = getAppDimens().value8dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
    ) {
        // The logo shows only when the state carries one.
        state.appLogo?.let { ImageCoilComponent(modifier = Modifier.size(getAppDimens().value32dp), data = LogoUrlDto(it)) }
        state.params.items.forEach { item ->
            val isSelected = item == state.params.selected
            // A click on the tab already selected sends nothing.
            Text(
                text = localizator.translateStringRes(navigationItemTitle(item)),
                color = if (isSelected) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.secondary,
                modifier = Modifier.clickable { if (!isSelected) onTabClick(item) },
            )
        }
        // The weighted empty box pushes the settings entry to the end of the row.
        Box(modifier = Modifier.weight(1f))
        // Settings is shown whenever the bar is and is never marked as selected.
        Text(
            text = localizator.translateStringRes(R.string.nav_settings),
            color = getAppColors().textAndIcons.secondary,
            modifier = Modifier.clickable { onTabClick(NavigationItems.SETTINGS) },
        )
    }
}

/**
 * The app's sections; shown while the main frame and the screen both want the bar.
 */
@Composable
private fun MobileBottomBar(controller: BottomBarController, onItemClick: (NavigationBarItems) -> Unit) {
    val state = controller.bottomBarState.value
    // All three must hold: the screen wants the bar, it is currently shown, and it has entries.
    // Otherwise nothing is drawn and the navigation gets the height.
    if (!state.isVisibleOnScreen || !state.isCurrentlyVisible || state.barItems.isEmpty()) return
    val localizator = LocalAppLocalizator.current
    NavigationBar(containerColor = getAppColors().surface.dark) {
        // Entries have an empty icon and show only their label; a click on the selected entry
        // sends nothing.
        state.barItems.forEach { item ->
            NavigationBarItem(
                selected = item == state.selectedBarItems,
                onClick = { if (item != state.selectedBarItems) onItemClick(item) },
                icon = {},
                label = { Text(localizator.translateStringRes(navigationBarItemTitle(item))) },
            )
        }
    }
}

/**
 * A confirmation at the top of the screen; a tap (or a drag) closes it.
 */
@Composable
private fun BoxScope.MobileNotification(notification: NotificationDTO, notificationData: MutableState<NotificationDTO?>) {
    // Sits at the top centre of the parent Box. The outer padding keeps it off the edges, and the
    // inner padding spaces the content inside the clipped background. The gesture handler is
    // installed once and receives the state cast to MutableState<Any?>.
    Row(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .padding(getAppDimens().value16dp)
            .clip(RoundedCornerShape(getAppDimens().value8dp))
            .background(getAppColors().surface.dark)
            .pointerInput(Unit) { @Suppress("UNCHECKED_CAST") observeNotificationGestures(notificationData as MutableState<Any?>) }
            .padding(getAppDimens().value12dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
    ) {
        Icon(painter = painterResource(notification.iconRes), contentDescription = null, tint = getAppColors().textAndIcons.primary)
        Text(text = LocalAppLocalizator.current.translateStringRes(notification.textRes), color = getAppColors().textAndIcons.primary)
    }
}

/**
 * Takes every touch while the main frame is busy, so nothing can be started twice.
 */
@Composable
private fun UiBlockedLayer() {
    // The empty pointerInput and the clickable without indication take every touch, so nothing
    // below reacts and no ripple shows.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            .pointerInput(Unit) {}
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Maps a tab to its title; any item not listed, such as SETTINGS, falls back to the home title.
 */
private fun navigationItemTitle(item: NavigationItems): Int = when (item) {
    NavigationItems.MOVIE_MAIN -> R.string.nav_movies
    NavigationItems.TV_SHOW -> R.string.nav_tv_shows
    NavigationItems.TV_MAIN_SCREEN -> R.string.nav_tv
    NavigationItems.LIVE_EVENTS_MAIN -> R.string.nav_live_events
    else -> R.string.nav_home
}
