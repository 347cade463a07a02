package com.tordanor.android.tv_core

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.PagingWrapper

class DataRequest {

    suspend operator fun invoke(page: Int, pageSize: Int,
                                map: Map<Int, List<SourceDataType>>,
                                stalePagingWrapper: PagingWrapper<RowWrapper>?): DataResult<Content<SourceDataType>> {

        // first and last follow the map's key iteration order, so keys must be in page order. An
        // empty map throws here. totalElements counts the row types of all pages.
        return DataResult.success(Content(
                number = page,
                size = null,
                last = page == map.keys.last(),
                totalPages = null,
                first = page == map.keys.first(),
                content = map[page],
                totalElements = map.values.sumOf { it.size },
                numberOfElements = null,
                sort = null))
    }

}
