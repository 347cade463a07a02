package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.default_environment.getRowPagingDirect
import com.tordanor.android.base_core.qa.SPlog

/**
 * Emits a start event, then reuses or creates the vertical rows paging source and sends it init
 * params: the row type to open on, when the user came back from one.
 */
internal suspend fun MainScreenUseCase.loadDataForMainScreen() {
    refreshEvent(MainScreenEvent.StartEvent(data = emptyList()))

    SPlog.d("MAIN_SCREEN_usecase", " request paging source")
    val pagingType = PagingRequestType.Default
    val additional = model.selectedType?.typeId
    val errorAction = onErrorAction

    // The rows source is keyed by layout and source type, so repeated calls find one shared source
    // and send it again with fresh init params; the first call builds and stores it.
    pagingEngine.getRowPagingDirect(
        requestType = pagingType,
        request = dataRequest,
        displayingHash = additional,
        contentType = RowWrapper::class.java,
        isTvMode = true,
        scope = scope,
        pageSize = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL,
        isReturnFirstAndSecondDataPage = true,
        type = SourceDataType.DefaultType,
        onErrorBodyMessage = errorAction,
    )
}
