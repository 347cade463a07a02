package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * The home screen's rows: the items of one row, by the row's type.
 */
interface MainScreenRepository {
    suspend fun getRowContent(rowCustomSourceType: SourceDataType, rowId: Int): DataResult<out Content<out BaseNameEntity>?>
}
