/*
 * A composable function object that draws a live-event card through StbLiveEventsDetailsCard. It
 * passes through the click callback, focus engine and index, and the itemContent composable that
 * fills the card, such as MobileCatchupsLiveEventButtons.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.runtime.Composable

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.live_events_ui.presentation.stb.compose.preview.StbLiveEventsDetailsCard
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine

class MobileCatchupsLiveEventDetails(
    private val onItemClick: (LiveEvent) -> Unit,
    private val focusEngine: StbFakeFocusEngine,
    private val itemContent: @Composable (LiveEvent, Int) -> Unit
) : @Composable (LiveEvent, Int) -> Unit {
    @Composable
    override fun invoke(event: LiveEvent, index: Int) {
        StbLiveEventsDetailsCard(
            event = event,
            itemContent = itemContent,
            index = index,
            focusEngine = focusEngine,
            onItemClick = onItemClick
        )
    }
}
