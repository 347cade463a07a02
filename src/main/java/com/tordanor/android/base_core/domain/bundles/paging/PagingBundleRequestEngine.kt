/*
 * Requests bundles a page at a time. The options fix the sort, the content type, an optional
 * bundle id, the thread count, the paging kind and an identity key. The engine hands the base
 * paging class the type and bundle id. For each page it builds a BaseRequestModel from the page
 * number, page size and the options' sort values, then calls the supplied request with the
 * options' data type.
 */
package com.tordanor.android.base_core.domain.bundles.paging

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.paging.PagingRequestEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.RequestOptions

data class PagingBundleRequestOptions(
    val bundleId: Int?,
    val sortBy: BaseSortByValues,
    val sortOrder: BaseSortOrderValues,
    override val threads: Int,
    override val pagingRequestType: PagingRequestType,
    val dataType: SourceDataType,
    override val identityKey: String,
) : RequestOptions

/**
 * Requests one page of bundles of the options' type, in the options' order.
 */
class PagingBundleRequestEngine(
    private val requestOptions: PagingBundleRequestOptions,
    private val request: suspend (BaseRequestModel, SourceDataType) -> PagingWrapper<BundleItem>,
) : PagingRequestEngine<BundleItem>(requestOptions) {

    /**
     * Fixed at construction from the options and never changed.
     */
    override val sourceDataType: SourceDataType = requestOptions.dataType
    override val specialId: Int? = requestOptions.bundleId

    /**
     * Ignores list and wrapper. For example, page 2 with pageCount 36 gives BaseRequestModel(2,
     * 36, sortBy.value, sortOrder.value).
     */
    override suspend fun invokeRequest(page: Int, pageCount: Int, list: List<Int>, wrapper: PagingWrapper<BundleItem>?): PagingWrapper<BundleItem> =
        request(BaseRequestModel(page, pageCount, requestOptions.sortBy.value, requestOptions.sortOrder.value), requestOptions.dataType)
}
