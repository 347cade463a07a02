/*
 * Declares the preview's loading, empty and content states as StbLiveEventsListUiState subclasses
 * nested under StbLiveEventsPreviewUiState.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource

/**
 * The nesting only scopes the names, so code refers to them as StbLiveEventsPreviewUiState.Loading
 * and so on.
 */
sealed class StbLiveEventsPreviewUiState : StbLiveEventsUiState {
    // Preview states are handled as list states
    data object Loading : StbLiveEventsListUiState()

    data object Empty : StbLiveEventsListUiState()

    /**
     * Has the same shape as the list Content, but its state is narrowed to
     * LiveEventsState.Preview, which tells the two apart.
     */
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: LiveEventsState.Preview,
        val selectedItem: LiveEvent?,
    ) : StbLiveEventsListUiState()
}
