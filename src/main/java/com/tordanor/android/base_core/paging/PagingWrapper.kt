package com.tordanor.android.base_core.paging

/**
 * One page as a request engine returns it.
 */
interface PagingWrapper<T> {
    val listOfDeletedIds: List<Int>
    val isEnd: Boolean
    val content: List<T>
    val loadTime: Long
    val isStart: Boolean
}
