package com.tordanor.android.my_list_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * My List repository: one page of a row's content for a source type.
 */
interface MyListRepository {
    suspend fun getRowContent(source: SourceDataType, page: Int): DataResult<Any>
}
