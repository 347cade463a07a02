/*
 * Models the main screen as loading, empty or content; content pages by category rows through a
 * RowsPagingSource instead of a flat item source.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

sealed class StbLiveEventsMainUiState : StbLiveEventsUiState {
    data object Loading : StbLiveEventsMainUiState()

    data object Empty : StbLiveEventsMainUiState()

    /**
     * The state is narrowed to LiveEventsState.Main, and selectedItem may be null.
     */
    data class Content(
        val pagingSourceCategory: RowsPagingSource,
        val state: LiveEventsState.Main,
        val selectedItem: LiveEvent?,
    ) : StbLiveEventsMainUiState()
}
