package com.tordanor.android.live_events_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource
import kotlinx.collections.immutable.PersistentList

/**
 * The main screen: the event types as tabs and the events of the selected type, null until that
 * type's list has come.
 */
sealed class MobileLiveEventsMainUiState : MobileLiveEventsUiState {
    data object Loading : MobileLiveEventsMainUiState()

    data object Empty : MobileLiveEventsMainUiState()

    data class Content(
        val pagingSourceItems: PagingSource<*>?,
        val state: LiveEventsState.Main,
        val selectedItem: LiveEvent?,
        val types: PersistentList<SourceDataType>,
    ) : MobileLiveEventsMainUiState()
}
