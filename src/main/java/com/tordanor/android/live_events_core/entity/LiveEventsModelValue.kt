package com.tordanor.android.live_events_core.entity

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.live_events_core.LiveEventsModel

/**
 * Holds the live events model together with an event.
 */
data class LiveEventsModelValue(val model: LiveEventsModel, val event: Event)
