/*
 * Starts or resumes TV paging of the main screen rows. It announces a start, then looks for a rows
 * paging source cached in the paging engine under a TV/default-type key. It builds and caches one
 * only when none is there, and in both cases sends the source to the engine with the current
 * selection and time.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.qa.SPlog

internal suspend fun MainScreenUseCase.loadDataForMainScreen() {
    // Listeners get an empty start event before any rows are requested.
    refreshEvent(MainScreenEvent.StartEvent(data = emptyList()))

    SPlog.d("MAIN_SCREEN_usecase", " request paging source")
    val pagingType = PagingRequestType.Default
    // Null when no type is selected; the same value is used as the source's displaying hash and in
    // the init params.
    val additional = model.selectedType?.typeId
    val keyValues = emptyMap<String, String>()
    val result: List<SourceDataType> = emptyList()
    val dataSourceType: SourceDataType = SourceDataType.DefaultType
    val errorAction = onErrorAction

    var pagingSize: Int = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
    val needTake = pagingSize

    val pagingKey = formRowsPagingKeyValue(isTV = true, currentDateSourceDataType = dataSourceType)
    var pagingSource = pagingEngine.pagingObjectsStorage[pagingKey]
    if (pagingSource == null) {
        // Splits the preloaded types into pages of needTake items keyed by page index, e.g. 25
        // types at 10 per page give {0: 10 items, 1: 10, 2: 5}; with result empty, the map is
        // empty.
        val map = result.chunked(needTake).mapIndexed { index, list -> index to list }.toMap()

        val options = RowRequestOptions(pagingEngine.threads, pagingType, pagingKey)

        val requestEngine = RowsPagingRequestEngine(
            options = options,
            request = dataRequest,
            additionalKeys = keyValues,
            types = map
        )

        // Pages are pagingSize rows without placeholders, items are RowWrapper, and request errors
        // go to onErrorAction.
        pagingSource = RowsPagingSource(
            pagingRequestEngine = requestEngine,
            pagingOptions = DefaultPagingOptions(
                pageSize = pagingSize,
                isWithPlaceHolders = false
            ),
            sourceClass = RowWrapper::class.java,
            displayingHash = additional,
            isTvMode = true,
            onErrorBodyMessage = errorAction
        )

        // Stored before sending so that the next call finds it under the same key and skips the
        // build.
        pagingEngine.pagingObjectsStorage[pagingKey] = pagingSource
        pagingEngine.sendObject(pagingSource, scope, InitPagingParams(additional, System.currentTimeMillis()))
    } else {
        pagingEngine.sendObject(pagingSource, scope, InitPagingParams(additional, System.currentTimeMillis()))
    }
}
