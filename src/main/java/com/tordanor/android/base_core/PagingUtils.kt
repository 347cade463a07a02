/*
 * Converts between list positions and page numbers using integer division, which floors; a
 * pageSize of 0 throws ArithmeticException.
 */
package com.tordanor.android.base_core

fun getPageByPosition(position: Int, pageSize: Int) = position / pageSize

/**
 * Example with pageSize 10: position 25 gives page 2, which becomes 1, while positions 0 to 19 all
 * give 0.
 */
fun getPageByPositionZeroStartedStyle(position: Int, pageSize: Int): Int {
    val page = position / pageSize
    return if (page > 0) page - 1 else page
}

/**
 * Partial pages are dropped: 25 items with pageSize 10 give 2.
 */
fun getTotalPages(itemsCount: Int, pageSize: Int) = itemsCount / pageSize

fun <T> splitListByPages(items: List<T>, pageSize: Int): Map<Int, List<T>> {
    val pagedMap = mutableMapOf<Int, List<T>>()
    // The keys are 0, 1, 2 and so on, and the last chunk may be shorter than pageSize.
    items.chunked(pageSize).forEachIndexed { index, chunked -> pagedMap.put(index, chunked as MutableList<T>) }
    return pagedMap
}

fun getStartPagePosition(page: Int, pageSize: Int): Int {
   // Example with pageSize 10: page 0 gives 0, and page 2 gives 19.
   return if (page == 0) page * pageSize else page * pageSize - 1
}

fun getStartPagePositionSubStyled(page: Int, pageSize: Int): Int {
    return page * pageSize
}

fun getEndPagePosition(page: Int, pageSize: Int) = page * pageSize + pageSize

/**
 * Example: with 5 pages, page 4 gives true and page 3 gives false.
 */
fun isNeedLoadNextPage(pagesCount: Int, page: Int): Boolean = page > pagesCount - 2

fun isNeedLoadPrevPage(pagesCount: Int, page: Int): Boolean = page > 0 && page - 1 < pagesCount
