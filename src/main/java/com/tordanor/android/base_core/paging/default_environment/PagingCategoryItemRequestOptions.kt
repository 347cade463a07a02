/*
 * Holds the category paging settings that the engine reads on each request: rows already split by
 * page index, the total row count, the see-all flag, and the index of the last page.
 */
package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.domain.CategoryRowPagingItem
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.RequestOptions

class PagingCategoryItemRequestOptions(
    override val threads: Int,
    override val pagingRequestType: PagingRequestType,
    val categoriesByPage: Map<Int, List<CategoryRowPagingItem>>,
    val totalCount: Int,
    val isNeedSeeAll: Boolean,
    val lastPageIndex: Int,
    override val identityKey: String
) : RequestOptions
