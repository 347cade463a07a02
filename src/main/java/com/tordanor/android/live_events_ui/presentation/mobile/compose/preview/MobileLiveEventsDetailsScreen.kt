/*
 * Shows one event's details on mobile and decides what its play button does. A scrolling column
 * holds a poster-height box and, below it, the description. The box draws the event's card beneath
 * the details poster component, whose play button appears only for isPlayable events and runs the
 * remembered play lambda. A header sits over the column, and its progress follows the same scroll
 * state. Back from that header sends OnBackAction(false).
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.preview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseDetailsPosterComponent
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.getPosterSize
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPreviewUiState

/**
 * An event's details on mobile: its card, name and play button, and its description. Play opens
 * the player for an event on air or recorded; an event not bought goes to sign-in for a guest
 * and to the payment check (playing once paid) otherwise.
 */
@Composable
internal fun MobileLiveEventsDetailsScreen(
    onAction: (Action) -> Unit,
    uiState: MobileLiveEventsPreviewUiState.Content,
) {
    // Without a selected event the screen draws nothing, not even the header with its back arrow.
    val event = uiState.selectedItem ?: return
    // This is keyed on the event only. uiState.state.type and onAction stay as they were captured
    // when this event was first composed.
    val play = remember(event) {
        {
            // The player state takes the type the preview belongs to, and LIVE_EVENTS_PREVIEW is
            // given as the screen the request comes from.
            val action = LiveEventsAction.UpdateModelAction(event, LiveEventsState.Player(uiState.state.type), NavigationItems.LIVE_EVENTS_PREVIEW)
            // This is the same check that sets the poster's isContentAvailable flag, made from the
            // event's free flag and its purchase info.
            if (!isContentAvailable(event.free, event.purchaseInfo)) {
                // A guest is sent to sign-in without the player action. Otherwise the payment
                // check's onSuccess sends that action, so on this path the player opens only after
                // a successful check.
                onAction(
                    if (AppConfigProvider.config.isGuestMode) BrainAction.SignRegAction
                    else CommonAction.CheckPaymentStateAction(event, onSuccess = { onAction(action) })
                )
            } else {
                // Available events go straight to the player.
                onAction(action)
            }
        }
    }
    // One scroll state drives both the column's scrolling and the header's progress.
    val scrollState = rememberScrollState()
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState)) {
            // The card's tap does nothing, since play goes through the poster component drawn over
            // it.
            Box(modifier = Modifier.fillMaxWidth().height(getPosterSize().height.dp)) {
                MobileLiveEventsCard(event) {}
                MobileBaseDetailsPosterComponent(
                    Modifier.fillMaxSize(),
                    isFavVisible = false,
                    isTrailerVisible = false,
                    favoriteAction = {},
                    trailerAction = {},
                    isFavorite = false,
                    isContentAvailable = isContentAvailable(event.free, event.purchaseInfo),
                    isBlockedAcl = false,
                    isPlayVisible = event.isPlayable(),
                    playAction = play,
                    selectedItem = event,
                )
            }
            // An event without a description shows nothing under the poster.
            event.description?.let { TextBodyB1Size14(modifier = Modifier.padding(appDimens.value16dp), text = it) }
        }
        // The header's progress is the scroll value divided by the poster height. For example, a
        // scroll of 300 with a height of 600 gives 0.5.
        val posterHeight = getPosterSize().height
        // The header has an empty title and serves only for back and its scroll-driven progress.
        MobileBaseHeaderPart("", { onAction(LiveEventsAction.OnBackAction(false)) }) { scrollState.value / posterHeight }
    }
}

/** An event can be watched while on air, or afterwards when it was recorded. */
internal fun LiveEvent.isPlayable() = status == LiveEventStatus.LIVE || (status == LiveEventStatus.ENDED && recorded)
