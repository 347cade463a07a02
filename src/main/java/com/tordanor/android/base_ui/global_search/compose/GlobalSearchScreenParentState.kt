package com.tordanor.android.base_ui.global_search.compose

/**
 * Base type for the search screen states; subclasses hold no fields.
 * Any instance of a state equals any other of the same state, and its hash is fixed.
 */
sealed class GlobalSearchScreenParentState {
    data object Content : GlobalSearchScreenParentState()

    data object Loading : GlobalSearchScreenParentState()

    data object NoSearchResults : GlobalSearchScreenParentState()
}
