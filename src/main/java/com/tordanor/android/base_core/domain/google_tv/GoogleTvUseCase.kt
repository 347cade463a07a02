package com.tordanor.android.base_core.domain.google_tv

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.formTypesGoogleTv

/**
 * Builds the rows the Google TV home screen shows: the app's Google TV row types the config allows,
 * each with its first page of content; rows that fail or come back empty are left out.
 */
class GoogleTvUseCase(private val repository: GoogleTvRepository) {

    suspend fun getRowsData(): List<RowWrapper> =
        formTypesGoogleTv().mapIndexedNotNull { index, customData ->
            val type = CustomSourceType.CustomDataType(customData)
            val result = repository.getRowContent(type, ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW)
            val items = (result.data as? Content<*>)?.content?.filterIsInstance<BaseIdEntity>()
            if (result.requestStatus != RequestStatus.SUCCESS || items.isNullOrEmpty()) {
                null
            } else {
                RowWrapper(items, type.typeId, type, type.defaultName, type.refreshable, sortOrder = index, size = items.size)
            }
        }
}
