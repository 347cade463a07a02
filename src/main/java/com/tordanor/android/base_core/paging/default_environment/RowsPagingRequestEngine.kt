/*
 * Pages rows by passing the page number, page count, previous wrapper and the constructor's map of
 * source data types straight to the injected request, then returning its result unchanged. The
 * additional keys go only to the base engine. The source data type is always DefaultType, and no
 * special id is set.
 */
package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.PagingRequestEngine
import com.tordanor.android.base_core.paging.PagingWrapper

class RowsPagingRequestEngine(
    options: RowRequestOptions,
    private val request: suspend (Int, Int, PagingWrapper<RowWrapper>?, Map<Int, List<SourceDataType>>) -> PagingWrapper<RowWrapper>,
    additionalKeys: Map<String, String>,
    private val types: Map<Int, List<SourceDataType>>
) : PagingRequestEngine<RowWrapper>(options, additionalKeys) {

    override val sourceDataType: SourceDataType = SourceDataType.DefaultType
    override val specialId: Int? = null

    override suspend fun invokeRequest(page: Int, pageCount: Int, list: List<Int>, wrapper: PagingWrapper<RowWrapper>?): PagingWrapper<RowWrapper> {
        return request.invoke(page, pageCount, wrapper, types)
    }
}
