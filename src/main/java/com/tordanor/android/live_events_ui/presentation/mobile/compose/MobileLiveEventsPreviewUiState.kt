/*
 * Models the screen states of a mobile live-events preview as loading, empty or content, each
 * carrying the preview state.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource

internal sealed class MobileLiveEventsPreviewUiState {

    data class Loading(val state: LiveEventsState.Preview) : MobileLiveEventsListUiState()
    data class Empty(val state: LiveEventsState.Preview) : MobileLiveEventsListUiState()
    /**
     * Content adds a paging source of any item type and an optional selected event.
     */
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: LiveEventsState.Preview,
        val selectedItem: LiveEvent?
    ) : MobileLiveEventsListUiState()
}
