/*
 * Events of the search screen: start, loading, nothing found, or results as ready rows.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.RowWrapper

sealed class GlobalSearchEvent : Event {
    object StartEvent : GlobalSearchEvent()

    object LoadingEvent : GlobalSearchEvent()

    object SearchResultsEmptyEvent : GlobalSearchEvent()

    data class SearchCompleteEvent(val rows: List<RowWrapper>) : GlobalSearchEvent()
}
