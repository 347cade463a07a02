package com.tordanor.android.live_events_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource

/**
 * The list of one event type. The preview states in MobileLiveEventsPreviewUiState extend this
 * class too.
 */
sealed class MobileLiveEventsListUiState : MobileLiveEventsUiState {
    data class Loading(val state: LiveEventsState.List) : MobileLiveEventsListUiState()

    data class Empty(val state: LiveEventsState.List) : MobileLiveEventsListUiState()

    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: LiveEventsState.List,
        val selectedItem: LiveEvent?,
    ) : MobileLiveEventsListUiState()
}
