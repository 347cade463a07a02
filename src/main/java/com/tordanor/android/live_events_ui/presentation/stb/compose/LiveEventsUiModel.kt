/*
 * Bundles what the set-top-box live events screen shows: the selected event, the current
 * LiveEventsState, and the paging sources for flat items and for rows, any of which may be null.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

/**
 * The type does not link a given state to which source is set, so callers must null-check each
 * source on its own.
 */
data class LiveEventsUiModel(
    val selectedLiveEvent: LiveEvent?,
    val state: LiveEventsState,
    val eventsSource: PagingSource<*>?,
    val rowsSource: RowsPagingSource?,
)
