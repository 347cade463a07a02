package com.tordanor.android.base_core.paging

/**
 * The page a request engine is asked for.
 */
data class RequestParams<T>(val loadingPage: Int, val direction: PagingDirection)
