package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.PagingRequestEngine
import com.tordanor.android.base_core.paging.PagingWrapper

/**
 * Requests a page of a category list: (categoryId, types, additional keys, page, isSearch,
 * contextId).
 */
class DefaultPagingRequestEngine<T>(
    private val options: DefaultRequestOptions,
    private val request: suspend (Int?, List<SourceDataType>?, Map<String, String>?, Int?, Boolean?, String?) -> PagingWrapper<T>,
    additionalKeys: Map<String, String>,
) : PagingRequestEngine<T>(options, additionalKeys) {

    override val sourceDataType: SourceDataType = options.sourceDataType
    override val specialId: Int = options.categoryId

    override suspend fun invokeRequest(page: Int, pageCount: Int, list: List<Int>, wrapper: PagingWrapper<T>?): PagingWrapper<T> =
        request(options.categoryId, listOf(options.sourceDataType), additionalKeys, page, !options.searchData.searchString.isNullOrEmpty(), options.contextId)
}

/**
 * Requests a page of a category whose items are known up front: itemsByPage holds each page's
 * items, pagesCount and itemsCount their totals. (category, types, additional keys, page,
 * isSearch, contextId, page size, the page's items, sort).
 */
class DefaultPagingRequestEngineWithCategory<T>(
    private val options: DefaultRequestOptionsWithCategory,
    private val request: suspend (BaseCategory?, List<SourceDataType>?, Map<String, String>?, Int?, Boolean?, String?, Int?, List<T>?, String?) -> PagingWrapper<T>,
    private val itemsByPage: Map<Int, List<T>>?,
    private val pagesCount: Int,
    private val itemsCount: Int,
) : PagingRequestEngine<T>(options) {

    override val sourceDataType: SourceDataType = options.sourceDataType
    override val specialId: Int = options.baseCategory.id

    override suspend fun invokeRequest(page: Int, pageCount: Int, list: List<Int>, wrapper: PagingWrapper<T>?): PagingWrapper<T> =
        request(
            options.baseCategory, listOf(options.sourceDataType), additionalKeys, page,
            !options.searchData.searchString.isNullOrEmpty(), options.contextId, pageCount, itemsByPage?.get(page), null,
        )
}
