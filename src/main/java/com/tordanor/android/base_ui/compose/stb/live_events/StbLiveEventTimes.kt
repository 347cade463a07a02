/*
 * Copies a live event's start and end strings into two Compose state holders, writing empty
 * strings for missing times.
 */
package com.tordanor.android.base_ui.compose.stb.live_events

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.live_events.LiveEvent

internal fun setEventTimes(
    event: LiveEvent,
    startTime: MutableState<String>,
    endTime: MutableState<String>
) {
    startTime.value = event.startTime ?: ""
    endTime.value = event.endTime ?: ""
}
