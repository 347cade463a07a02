package com.tordanor.android.base_core.domain.google_tv

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * Content for the Google TV home screen rows.
 */
interface GoogleTvRepository {
    suspend fun getRowContent(type: SourceDataType, pageSize: Int): DataResult<Any>
}
