package com.tordanor.android.base_core.domain.global_search

/**
 * A search: its text (null or empty for none) and whether it is the app-wide search.
 */
data class SearchData(val searchString: String?, val isGlobalSearch: Boolean = false)
