/*
 * Builds one page of category content by sending that page's category rows to the injected
 * request. The rows come from the options' precomputed pages when no deleted ids are passed in.
 * Otherwise they come from chunking the constructor's items after removing those ids. When a
 * response reports deleted ids, is not the end, and leaves the page below
 * MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL, the rows are chunked again without every deletion seen so
 * far, and rows not yet loaded are requested. Deletions found here are returned in a rebuilt
 * wrapper holding all the gathered content.
 */
package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.domain.CategoryRowPagingItem
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.vod.CategoryContentItem
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingRequestEngine
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper

class PagingCategoryItemRequestEngine(
    private val requestOptions: PagingCategoryItemRequestOptions,
    private val request: suspend (Int, List<CategoryRowPagingItem>, Boolean, Boolean, Boolean, Int) -> PagingWrapper<CategoryContentItem>,
    private val items: List<CategoryRowPagingItem>
) : PagingRequestEngine<CategoryContentItem>(requestOptions) {

    override val sourceDataType: SourceDataType? = null
    override val specialId: Int? = null

    /**
     * Keeps only the page rows that no loaded item matches on both id and sub-category flag, so a
     * retry asks only for rows not yet returned.
     */
    private fun filterLoaded(pageItems: List<CategoryRowPagingItem>, loaded: List<CategoryContentItem>): List<CategoryRowPagingItem> {
        val filtered = mutableListOf<CategoryRowPagingItem>()
        pageItems.forEach { forFiltration ->
            val res = loaded.any { item -> item.id == forFiltration.id && forFiltration.isSubCategoryContent == item.isSubCategoryItems }
            if (!res) filtered.add(forFiltration)
        }

        return filtered
    }

    /**
     * Chunks are keyed by index from 0 in insertion order; with a chunk size of 10, 25 rows give
     * pages 0, 1 and 2 holding 10, 10 and 5 rows.
     */
    private fun formPages(list: List<CategoryRowPagingItem>): Map<Int, List<CategoryRowPagingItem>> {
        val map1 = list.chunked(com.tordanor.android.base_core.ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL)
            .mapIndexed { index, item ->
                index to item
            }.toMap()

        return map1
    }

    /**
     * Filters the constructor's items, not the current page, so page numbers shift as soon as any
     * row is removed.
     */
    private fun removeEmpty(list: List<Int>): List<CategoryRowPagingItem> {
        return items.filter { item -> !list.contains(item.id) }
    }

    override suspend fun invokeRequest(page: Int, pageCount: Int, list: List<Int>, wrapper: PagingWrapper<CategoryContentItem>?): PagingWrapper<CategoryContentItem> {
        // Collects the ids passed in plus every deletion the request reports, so each retry
        // rebuilds pages without all of them.
        val listOfDeleteLoc = mutableListOf<Int>()
        listOfDeleteLoc.addAll(list)
        val startList = if (list.isEmpty()) {
            requestOptions.categoriesByPage[page] ?: emptyList<CategoryRowPagingItem>()
        } else {
            formPages(removeEmpty(list))[page] ?: emptyList<CategoryRowPagingItem>()
        }

        val isLastPage = page == requestOptions.lastPageIndex
        var resultWrapper = request.invoke(page, startList, requestOptions.isNeedSeeAll, page == 0, isLastPage, requestOptions.totalCount)
        val content = mutableListOf<CategoryContentItem>()
        content.addAll(resultWrapper.content)
        listOfDeleteLoc.addAll(resultWrapper.listOfDeletedIds)

        // A retry happens only when something was deleted, more data exists, and the page is still
        // short; any one of these being false ends the loop.
        var isNeedRepeat: Boolean = resultWrapper.listOfDeletedIds.isNotEmpty() && !resultWrapper.isEnd
                && content.size < com.tordanor.android.base_core.ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL

        // Deleted categories left the page short: rebuild pages without them and request the missing items
        while (isNeedRepeat) {
            val unloadedList = removeEmpty(listOfDeleteLoc)
            val formattedPages = formPages(unloadedList)
            val unloadedPage = formattedPages[page] ?: emptyList<CategoryRowPagingItem>()
            val filteredPageItems = filterLoaded(unloadedPage, content)
            // Keys are inserted in chunk order, so the last key is the highest page index of the
            // rebuilt pages.
            val isNeedLast = page == formattedPages.keys.last()
            // The total passed here is the count of rows left after removals, not the original
            // total from the options.
            resultWrapper = request.invoke(page, filteredPageItems, requestOptions.isNeedSeeAll, page == 0, isNeedLast, unloadedList.size)
            content.addAll(resultWrapper.content)
            listOfDeleteLoc.addAll(resultWrapper.listOfDeletedIds)

            isNeedRepeat = resultWrapper.listOfDeletedIds.isNotEmpty() && !resultWrapper.isEnd
                    && content.size < com.tordanor.android.base_core.ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
        }

        // After this, only deletions reported during this call remain; if there are none, the
        // request's own wrapper is returned unchanged.
        listOfDeleteLoc.removeAll(list)
        if (listOfDeleteLoc.isNotEmpty()) {
            // The rebuilt wrapper carries the content gathered across all requests, because the
            // last response holds only the final request's items.
            resultWrapper = if (resultWrapper is SuccessPagingWrapper<*>) {
                val wrapperS = resultWrapper as SuccessPagingWrapper<CategoryContentItem>
                SuccessPagingWrapper(
                    wrapperS.isStart, wrapperS.isEnd, content, page, wrapperS.totalCount,
                    false, listOfDeleteLoc
                )
            } else {
                ErrorPagingWrapper(page, listOfDeleteLoc, resultWrapper.isEnd, content)
            }
        }

        return resultWrapper
    }
}
