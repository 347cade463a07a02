/*
 * Renders the live events feature from one view-model state, choosing the main, list, preview or
 * player view and setting the top and bottom bars to match. State flows in from viewModel.uiState,
 * and user input flows back through viewModel::onAction. A BackHandler captures system back: on
 * the main state it opens the exit dialog, and otherwise it sends a back action. The media
 * controller reset runs on every recomposition, and the unavailable-content popup sits over every
 * state.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.activity.compose.BackHandler
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.isTopBarEnable
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.mobile.compose.list.MobileLiveEventsListScreen
import com.tordanor.android.live_events_ui.presentation.mobile.compose.main.MobileLiveEventsMainScreen
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController.Companion.updateBarVisibility
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileUnAvailableContentPopupDialog
import com.tordanor.android.live_events_ui.presentation.mobile.compose.player.MobileLiveEventsPlayer
import com.tordanor.android.live_events_ui.presentation.mobile.compose.preview.MobileLiveEventsDetailsScreen

@Composable
fun MobileLiveEventsScreen(
    viewModel: MobileLiveEventsViewModel,
    exitDialog: () -> Unit,
) {
    val onAction = viewModel::onAction
    // Remembered with no keys, so isTopBarEnable is evaluated once while this screen stays in
    // composition. Main-screen states use the result; list, preview and player states always hide
    // the top bar.
    val topBarEnable = remember { isTopBarEnable(NavigationItems.LIVE_EVENTS_MAIN) }

    // Reading uiState inside derivedStateOf lets the delegated state recompose this screen
    // whenever the view-model publishes a new value.
    val state: MobileLiveEventsUiState by remember { derivedStateOf { viewModel.uiState.value } }
    // Children get lambdas instead of values, so they read mediaObjectState only when they call
    // the provider. Keying on viewModel gives a new instance a fresh lambda.
    val mediaObjectStateProvider = remember(viewModel) { { viewModel.mediaObjectState } }

    val specialEventFlowProvider = remember(viewModel) { { viewModel.specialEventFlow } }
    // Shared by the empty and loading headers of the list and preview states. It sends the same
    // OnBackAction(false) that the BackHandler sends outside the main state.
    val backAction = remember { { onAction(LiveEventsAction.OnBackAction(false)) } }

    // On the main screen back asks to exit, elsewhere it navigates back
    val onMobileBackPressed = remember(exitDialog, onAction) {
        {
            // The lambda captures the delegated state and reads its current value on each call.
            // That is why state need not be a remember key here: a press after moving from main to
            // list navigates back instead of opening the exit dialog.
            if (state is MobileLiveEventsMainUiState) {
                exitDialog()
            } else {
                onAction(LiveEventsAction.OnBackAction(false))
            }
        }
    }

    // The second flag is true for every state except player content. For example, it is false only
    // while MobileLiveEventsPlayerUiState.Content is shown.
    LocalMediaController.current.resetPlayerIfNeed(false, state !is MobileLiveEventsPlayerUiState.Content, false)

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Copying state into a local value allows smart casts in each branch, because a delegated
        // property cannot be smart cast.
        when (val currentState = state) {
            MobileLiveEventsMainUiState.Empty -> {
                LocalTopBarController.current.updateBarVisibility(topBarEnable)
                // The bottom bar stays visible in every non-player state. Only the two player
                // branches hide it.
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
                MobileNoContentDefault(false, noContentAlignment = true)
            }

            MobileLiveEventsMainUiState.Loading -> {
                LocalTopBarController.current.updateBarVisibility(topBarEnable)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
                MobileCircularProgress(true)
            }

            is MobileLiveEventsMainUiState.Content -> {
                LocalTopBarController.current.updateBarVisibility(topBarEnable)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
                MobileLiveEventsMainScreen(
                    currentState,
                    onAction,
                    topBarEnable,
                )
            }

            is MobileLiveEventsListUiState.Content -> {
                LocalTopBarController.current.updateBarVisibility(false)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
                MobileLiveEventsListScreen(currentState, onAction)
            }

            is MobileLiveEventsListUiState.Empty -> {
                LocalTopBarController.current.updateBarVisibility(false)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
                // The header text comes from the state's type via getTypeHeader(false), and the
                // back button uses the shared backAction.
                MobileNoContentDefault(
                    true,
                    backAction,
                    currentState.state.type.getTypeHeader(false),
                )
            }

            is MobileLiveEventsListUiState.Loading -> {
                LocalTopBarController.current.updateBarVisibility(false)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
                // List loading shows a skeleton titled with the same type header, not a spinner.
                MobileExtrasGridScreenSkeleton(
                    currentState.state.type.getTypeHeader(false),
                    backAction,
                )
            }

            is MobileLiveEventsPreviewUiState.Empty -> {
                LocalTopBarController.current.updateBarVisibility(false)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
                MobileNoContentDefault(
                    true,
                    backAction,
                    currentState.state.type.getTypeHeader(false),
                )
            }

            is MobileLiveEventsPreviewUiState.Loading -> {
                // Preview loading only sets the bars and draws no content, so the Box stays empty
                // until the state changes.
                LocalTopBarController.current.updateBarVisibility(false)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
            }

            is MobileLiveEventsPreviewUiState.Content -> {
                LocalTopBarController.current.updateBarVisibility(false)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
                MobileLiveEventsDetailsScreen(onAction, currentState)
            }

            MobileLiveEventsPlayerUiState.Loading -> {
                // Player loading hides both bars before player content arrives, so the bars do not
                // flash on when playback starts.
                LocalBottomBarController.current.ChangeCurrentVisibility(false)
                LocalTopBarController.current.updateBarVisibility(false)
                MobileCircularProgress(true)
            }

            is MobileLiveEventsPlayerUiState.Content -> {
                LocalTopBarController.current.updateBarVisibility(false)
                LocalBottomBarController.current.ChangeCurrentVisibility(false)

                MobileLiveEventsPlayer(
                    onAction,
                    currentState,
                    mediaObjectStateProvider,
                )
            }

            else -> Unit
        }

        // Placed after the when so it is drawn above whichever state is shown. It receives the
        // flow through a provider, not the flow value itself.
        MobileUnAvailableContentPopupDialog(specialEventFlowProvider)

        // Enabled unconditionally, so system back is intercepted in every state and routed through
        // onMobileBackPressed.
        BackHandler(true, onMobileBackPressed)
    }
}
