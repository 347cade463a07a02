package com.tordanor.android.base_core.paging

import kotlin.collections.chunked

/**
 * Pages are keyed from 0, all PREPARED: 25 items at size 10 give 0, 1, 2. chunked throws unless
 * pageSize > 0.
 */
fun <T> List<T>.splitListByPages(pageSize: Int): MutableMap<Int, PagingPageState> {
    val map: MutableMap<Int, PagingPageState> = mutableMapOf()
    chunked(pageSize).onEachIndexed { index, items -> map[index] = PagingPageState.PREPARED }
    return map
}

/******************************************
                 main rules for paging
 *****************************************/

/** previous page is needed when visible position comes within prefetch distance of page start */
fun isNeedLoadPrevPage(startPagePosition: Int, lastVisiblePosition: Int, prefetchDistanceSize: Int): Boolean {
    // Start 20, distance 8: positions up to 28 load the previous page.
    return lastVisiblePosition - prefetchDistanceSize <= startPagePosition
}

/** next page is needed when visible position comes within prefetch distance of page end */
fun isNeedLoadNextPage(endPagePosition: Int, fistVisiblePosition: Int, prefetchDistanceSize: Int): Boolean {
    // End 40, distance 8: positions from 32 load the next page.
    return fistVisiblePosition >= endPagePosition - prefetchDistanceSize
}

fun getStartPagePosition(pageNumber: Int, size: Int): Int = pageNumber * size
