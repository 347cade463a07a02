package com.tordanor.android.live_events_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource

sealed class MobileLiveEventsPlayerUiState : MobileLiveEventsUiState {
    data object Loading : MobileLiveEventsPlayerUiState()

    /**
     * The events of the type the player was opened from, for next and previous.
     */
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: LiveEventsState.Player,
        val selectedItem: LiveEvent?,
    ) : MobileLiveEventsPlayerUiState()
}
