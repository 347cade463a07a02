package com.tordanor.android.base_core.paging

/**
 * A loaded page. totalCount is the server's item count, which sizes the placeholder list;
 * isNeedTryLoadNextPage asks the source to request the following page at once.
 */
data class SuccessPagingWrapper<T>(
    override val isStart: Boolean,
    override val isEnd: Boolean,
    override val content: List<T>,
    val page: Int,
    val totalCount: Int,
    val isNeedTryLoadNextPage: Boolean = false,
    override val listOfDeletedIds: List<Int> = listOf(),
    override val loadTime: Long = System.currentTimeMillis(),
) : PagingWrapper<T>
