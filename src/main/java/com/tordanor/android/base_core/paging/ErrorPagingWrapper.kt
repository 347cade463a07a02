/*
 * Represents a page load result that may carry an error, plus a flag saying whether that error
 * should be handled.
 */
package com.tordanor.android.base_core.paging

import com.tordanor.android.base_core.domain.InternalErrorResult

/**
 * isStart is derived from page, so page 0 gives true and any other page gives false.
 */
data class ErrorPagingWrapper<T>(
    val page: Int,
    override val listOfDeletedIds: List<Int> = listOf(),
    override val isEnd: Boolean = true,
    override val content: List<T> = listOf(),
    override val loadTime: Long = System.currentTimeMillis(),
    override val isStart: Boolean = page == 0,
    val internalErrorResult: InternalErrorResult? = null,
    val handleError: Boolean = false,
) : PagingWrapper<T>
