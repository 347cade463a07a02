/*
 * Declares the player's loading and content states, nested under StbLiveEventsPlayerUiState but
 * built as StbLiveEventsListUiState subclasses.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource

/**
 * Code that handles these nested states matches them as StbLiveEventsListUiState, the class they
 * extend.
 */
sealed class StbLiveEventsPlayerUiState : StbLiveEventsUiState{
    // Player states are handled as list states
    data object Loading : StbLiveEventsListUiState()

    /**
     * Holds the current selectedItem and the previous oldSelectedItem, either of which may be
     * null, next to a state narrowed to LiveEventsState.Player.
     */
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: LiveEventsState.Player,
        val selectedItem: LiveEvent?,
        val oldSelectedItem: LiveEvent?
    ) : StbLiveEventsListUiState()
}
