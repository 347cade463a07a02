package com.tordanor.android.base_ui.compose.stb.action_helpers

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState

/**
 * Opens the event's details within the events of liveEventsTypeCategory; screenId is the screen
 * back returns to.
 */
fun formLiveEventsDetailsAction(
    selectedEvent: LiveEvent,
    screenId: NavigationItems,
    liveEventsTypeCategory: SourceDataType,
): LiveEventsAction.UpdateModelAction =
    LiveEventsAction.UpdateModelAction(selectedEvent, LiveEventsState.Preview(liveEventsTypeCategory), screenId, false)
