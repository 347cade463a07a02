/*
 * Models the list screen as loading, empty or content; content carries its paging source, a
 * list-typed state and an optional selected event.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource

/**
 * Because this class is sealed, a when over it must also cover the classes nested in the player
 * and preview state types, since they extend it too.
 */
sealed class StbLiveEventsListUiState : StbLiveEventsUiState {
    data object Loading : StbLiveEventsListUiState()

    data object Empty : StbLiveEventsListUiState()

    /**
     * The state is narrowed to LiveEventsState.List, so a Content value cannot hold another kind
     * of state.
     */
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: LiveEventsState.List,
        val selectedItem: LiveEvent?,
    ) : StbLiveEventsListUiState()
}
