package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType

interface GlobalSearchRepository {
    suspend fun doGlobalSearchAll(searchText: String): DataResult<GlobalSearchDTO>

    /**
     * The items of the search result that go in the row of rowType's content kind.
     */
    fun getDataForRowsFromResult(rowType: SourceDataType, result: DataResult<*>): List<BaseNameEntity>?

    /**
     * How many items of rowType's kind the search found.
     */
    fun getDataSizeForRowsFromResult(rowType: SourceDataType, result: DataResult<*>): Int?
}
