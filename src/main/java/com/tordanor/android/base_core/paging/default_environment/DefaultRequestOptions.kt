package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.RequestOptions

/**
 * Options of a plain category list; contextId is the paging key.
 */
data class DefaultRequestOptions(
    val threadCount: Int,
    val categoryId: Int,
    val searchData: SearchData,
    val sourceDataType: SourceDataType,
    override val pagingRequestType: PagingRequestType,
    val contextId: String,
) : RequestOptions {
    override val threads: Int get() = threadCount
    override val identityKey: String get() = contextId
}

/**
 * Options of a category list whose items are known up front (see getDefaultPagingWithBaseItems).
 */
data class DefaultRequestOptionsWithCategory(
    val threadCount: Int,
    val baseCategory: BaseCategory,
    val searchData: SearchData,
    val sourceDataType: SourceDataType,
    override val pagingRequestType: PagingRequestType,
    val contextId: String,
) : RequestOptions {
    override val threads: Int get() = threadCount
    override val identityKey: String get() = contextId
}
