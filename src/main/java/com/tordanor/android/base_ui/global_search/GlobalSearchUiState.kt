package com.tordanor.android.base_ui.global_search

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.global_search.GlobalSearchEvent
import com.tordanor.android.base_ui.global_search.compose.GlobalSearchScreenParentState
import kotlinx.collections.immutable.toPersistentList

/**
 * What the search screens show: the screen state and, for results, one row per content kind.
 */
data class GlobalSearchUiState(
    val parentState: GlobalSearchScreenParentState,
    val rows: List<RowWrapper> = emptyList(),
)

/**
 * The screen state for a search event; null for events that leave the screen as it is.
 */
fun generateGlobalSearchUiState(event: Event): GlobalSearchUiState? = when (event) {
    is GlobalSearchEvent.StartEvent -> GlobalSearchUiState(GlobalSearchScreenParentState.Content)
    is GlobalSearchEvent.LoadingEvent -> GlobalSearchUiState(GlobalSearchScreenParentState.Loading)
    is GlobalSearchEvent.SearchResultsEmptyEvent -> GlobalSearchUiState(GlobalSearchScreenParentState.NoSearchResults)
    is GlobalSearchEvent.SearchCompleteEvent ->
        GlobalSearchUiState(GlobalSearchScreenParentState.Content, transformToAdapterModelAtbCompose(event.rows.toPersistentList()))
    else -> null
}
