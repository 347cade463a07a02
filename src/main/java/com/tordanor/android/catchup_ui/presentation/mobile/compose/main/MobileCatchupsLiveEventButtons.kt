/*
 * Supplies the button content for a live-event card. For each event and index, it draws
 * StbLiveEventsDetailsGridCardButtonsNew with the click callback and focus engine. It also passes
 * an UpdateModelAction carrying the event, a Player state for the configured source type, the
 * LIVE_EVENTS_PREVIEW navigation item and false.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.runtime.Composable

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.live_events_ui.presentation.stb.compose.preview.StbLiveEventsDetailsGridCardButtonsNew
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine

import kotlin.reflect.KFunction

/**
 * Its composable (LiveEvent, Int) shape lets it serve as the itemContent of
 * MobileCatchupsLiveEventDetails.
 */
class MobileCatchupsLiveEventButtons(
    private val focusEngine: StbFakeFocusEngine,
    private val onItemClick: KFunction<*>,
    private val type: SourceDataType,
) : @Composable (LiveEvent, Int) -> Unit {
    @Composable
    override fun invoke(event: LiveEvent, index: Int) {
        StbLiveEventsDetailsGridCardButtonsNew(
            event = event,
            onItemClick = onItemClick,
            action = LiveEventsAction.UpdateModelAction(
                event,
                LiveEventsState.Player(sourceType = type),
                NavigationItems.LIVE_EVENTS_PREVIEW,
                false
            ),
            focusEngine = focusEngine,
            index = index
        )
    }
}
