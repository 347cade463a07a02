/*
 * Picks the screen state for a paged live-events list (LOADING, EMPTY or CONTENT) and writes it
 * into a Compose state holder, briefly showing LOADING when one loaded content replaces another.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.main

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.ContentState
import kotlinx.coroutines.delay

suspend fun updateContentState(
    source: PagingSource<LiveEvent>?,
    id: Int,
    state: MutableState<ContentState>
) {
    val keyId = source?.specialId()
    val newState =
        if (source != null && keyId != null && id == keyId) if (source.isEmpty()) {
            ContentState.EMPTY
        } else ContentState.CONTENT else ContentState.LOADING

    when {
        // CONTENT compares equal to CONTENT, so the next branch would skip this case and the UI
        // would not react to refreshed data.
        newState is ContentState.CONTENT && state.value is ContentState.CONTENT -> {
            // Pass through LOADING before showing the new content
            state.value = ContentState.LOADING
            delay(150)
            state.value = newState
        }
        newState != state.value -> {
            state.value = newState
        }
    }
}
