/*
 * Renders whichever STB live events state the view model holds and routes the back key. Each
 * composition first reads uiState and lets stbPaymentOfferShown take the whole screen. It then
 * asks the shared media controller to reset for any non-player state and picks one screen per
 * state class. All loading states share the loading screen, and all empty states share the
 * no-content screen. Actions from every screen reach viewModel.onAction, with list taps going
 * through onEventClick first. The BackHandler acts on the same state read at the top of this
 * composition.
 */
package com.tordanor.android.live_events_ui.presentation.stb

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsListUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsMainUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPlayerUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPreviewUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.list.StbLiveEventsListScreenContent
import com.tordanor.android.live_events_ui.presentation.mobile.compose.preview.isPlayable
import com.tordanor.android.vod_ui.presentation.stb.common.StbContentPlayer
import com.tordanor.android.vod_ui.presentation.stb.common.StbFeatureRows
import com.tordanor.android.vod_ui.presentation.stb.common.StbNoContentScreen
import com.tordanor.android.vod_ui.presentation.stb.common.StbWatchButton
import com.tordanor.android.vod_ui.presentation.stb.common.stbPaymentOfferShown

/**
 * The STB live events feature: the screen of the view model's state (one row per event type, a
 * type's events, an event's preview, the player). An event not paid for offers its payment QR
 * code. Back on the rows goes to the menu, elsewhere it goes back a step. The player plays on its own screen only.
 */
@Composable
fun StbLiveEventsScreen(viewModel: StbLiveEventsViewModel, exit: () -> Unit) {
    // The context is needed for the list's header text.
    val context = LocalContext.current
    // This is remembered per view model, so the screens get the same lambda across recompositions.
    val onAction = remember(viewModel) { { action: Action -> viewModel.onAction(action) } }
    // Reading State.value here subscribes this composable, so each new UI state recomposes the
    // whole screen.
    val state = viewModel.uiState.value
    // While the payment offer is shown, this composition stops here, so the media reset, the
    // state's screen and the BackHandler are all skipped.
    if (stbPaymentOfferShown(viewModel, viewModel.specialEventFlow)) return
    // All player states, Loading included, skip this call, so the player is not reset while it is
    // the current screen.
    if (state !is StbLiveEventsPlayerUiState) LocalMediaController.current.resetPlayerIfNeed(false, true, false)

    when (state) {
        // All four kinds of Loading share a single screen.
        StbLiveEventsMainUiState.Loading, StbLiveEventsListUiState.Loading, StbLiveEventsPreviewUiState.Loading,
        StbLiveEventsPlayerUiState.Loading -> StbLoadingPlayerScreen()

        // The player has no Empty state. The view model gives player Content even for an empty
        // list.
        StbLiveEventsMainUiState.Empty, StbLiveEventsListUiState.Empty, StbLiveEventsPreviewUiState.Empty -> StbNoContentScreen()

        is StbLiveEventsMainUiState.Content ->
            StbFeatureRows(state.pagingSourceCategory.dataProvider, null, state.state.type.typeId, NavigationItems.LIVE_EVENTS_MAIN, onAction)

        is StbLiveEventsListUiState.Content -> {
            // This is the selected event's position in the list. It is -1 when nothing is selected
            // or the id is not found, and is raised to 0 so focus starts on the first card. For
            // example, a selected id found at index 3 gives 3, and no selection gives 0.
            val selectedIndex = state.pagingSourceItems.dataList.indexOfFirst { it.id == state.selectedItem?.id }.coerceAtLeast(0)
            // The listener is remembered per type, so it keeps the index computed when that type's
            // list first appeared, while the current selectedIndex is also passed below.
            val listener = remember(state.state.type) { StbBaseListScreenStateListener(selectedIndex, null) }
            // A custom events type supplies its own status, and any other type uses LIVE. The
            // trailing lambda always returns false.
            StbLiveEventsListScreenContent(
                state.pagingSourceItems, state.selectedItem?.id ?: -1, viewModel::onEventClick,
                (state.state.type as? CustomSourceType.CustomEventsType)?.status ?: LiveEventStatus.LIVE, state.state.type,
                getTypeHeader(state.state.type, context, true), NavigationItems.LIVE_EVENTS_LIST, listener, selectedIndex,
            ) { false }
        }

        is StbLiveEventsPreviewUiState.Content -> state.selectedItem?.let { StbLiveEventPreview(it, state.state.type, onAction) }

        is StbLiveEventsPlayerUiState.Content ->
            StbContentPlayer(viewModel.mediaObjectState, { onAction(LiveEventsAction.OnBackAction(true, state.selectedItem)) })
    }
    // The controller is read here in composition, because the BackHandler callback runs outside
    // composition.
    val navBarController = LocalNavBarController.current
    // This handler is registered only on compositions that get past the payment offer check.
    BackHandler {
        // Any main state, whether loading, empty or content, opens the nav bar on back. Elsewhere,
        // OnBackAction(false) carries the preview's event when leaving a preview, and null
        // otherwise. Back inside the player goes through StbContentPlayer with true instead.
        if (state is StbLiveEventsMainUiState) navBarController.updateNavBarState(true)
        else onAction(LiveEventsAction.OnBackAction(false, (state as? StbLiveEventsPreviewUiState.Content)?.selectedItem))
    }
}

/**
 * An event's preview: its card, name and description over watch (the player) when it may be
 * watched, or how to watch, which checks the payment with the server and offers the payment QR
 * code while it is not paid. An event locked by the parental PIN, or not on air nor recorded
 * (an upcoming one), offers neither.
 */
@Composable
private fun StbLiveEventPreview(event: LiveEvent, type: SourceDataType, onAction: (Action) -> Unit) {
    // The card size always comes from the generic live events type, scaled by the screen's height
    // in dp, whatever type the preview belongs to.
    val size = getStbCardSizeByType(LocalConfiguration.current.screenHeightDp, SourceDataType.LiveEventsBaseType)
    // The watch action is built on every composition. The player state keeps the type the preview
    // belongs to, with the preview as its source.
    val watch = LiveEventsAction.UpdateModelAction(event, LiveEventsState.Player(type), NavigationItems.LIVE_EVENTS_PREVIEW)
    Column(
        modifier = Modifier.fillMaxSize().provideDefaultBg().padding(appDimens.value48dp),
        verticalArrangement = Arrangement.spacedBy(appDimens.value24dp),
    ) {
        // Card, name, description and button are stacked with an even gap between them.
        StbLiveEventCard(event, size)
        StbTextTitle1Bold(text = event.name)
        // The description is limited to three lines. An event without one skips this line, and the
        // gap stays between the remaining items.
        event.description?.let { StbTextBody2Regular(text = it, color = appColors.textAndIcons.secondary, maxLines = 3) }
        // StbWatchButton gets the free flag and purchase info along with the watch action, and
        // chooses between watching and the payment path from them.
        if (!event.locked && event.isPlayable()) StbWatchButton(event, event.free, event.purchaseInfo, watch, onAction)
    }
}
