package com.tordanor.android.my_list_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.formTypesMyList
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.tv_core.DataRequest
import com.tordanor.android.repository.my_list.MyListRepositoryImpl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * My List: one screen of rows (favourites and purchases per content type) whose items open the
 * screen of their own feature.
 */
class MyListUseCase(
    val masterBrain: MasterBrain,
    val repository: MyListRepository,
) : BaseUseCase {

    val scope = DefaultDomainScope()
    val model = MyListModel()
    val pagingEngine = PagingEngine<RowWrapper>(DefaultPagingOptions(), 4)

    /**
     * Row types come page by page from the map the engine holds; each row's items come from the
     * repository for that row type.
     */
    private val dataRequest = formRowsRequest(DataRequest()::invoke) { type, number ->
        RowsContentData(
            (repository as MyListRepositoryImpl).getRowContent(type, number),
            false
        )
    }

    /**
     * No replay, three buffered events with the oldest dropped, as in the other use cases.
     */
    private val _eventFlow = MutableSharedFlow<MyListModelValue>(0, 3, BufferOverflow.DROP_OLDEST)
    val eventFlow: SharedFlow<MyListModelValue> = _eventFlow

    override fun onAction(action: Action) {
        scope.launch {
            when (action) {
                is MyListAction.InitialAction -> formStartEvent()

                is MyListAction.SelectAction -> {
                    // Kept so that coming back to My List restores the focus on this item.
                    model.selectedType = action.type
                    model.subItem = action.item
                    navigate(action.action, NavigationItems.MY_LIST_MAIN, action.to)
                }

                is CommonAction.DirectNavigateAction -> navigate(action.preSetupAction, action.from, action.navigateItems)

                // Sign-in and registration go to the brain unchanged.
                is BrainAction.SignRegAction -> masterBrain.onAction(action)

                else -> {}
            }
        }
    }

    override suspend fun onBrainEvent(event: Event) {
        SPlog.d("MY_LIST_CORE_usecase", " brain event $event ")
        when (event) {
            // Coming back from a feature screen selects the item that screen had open.
            is BrainEvent.PreNavigationSetupEvent -> {
                (event.action as? CommonAction.SelectAction)?.let { action ->
                    model.selectedType = action.type
                    model.subItem = action.item
                }
            }

            is BrainEvent.PreNavigationClearingEvent -> model.clear()

            // Favourites and purchases change while away, so the rows are rebuilt on the next
            // start.
            is BrainEvent.ClearEvent, is BrainEvent.LogoutEvent -> {
                model.clear()
                pagingEngine.clearPaging()
            }

            else -> {}
        }
    }

    private suspend fun formStartEvent() {
        refreshEvent(MyListEvent.StartEvent)
        requestRowsData()
    }

    // Builds the rows paging: the My List types are split into pages of rows. The rows are built
    // again on every start, so items added or removed elsewhere show up.
    private fun requestRowsData() {
        val types: List<SourceDataType> = formTypesMyList()
        val pageSize = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
        val pagingKey = formRowsPagingKeyValue(true, SourceDataType.DefaultType)
        val initId = model.selectedType?.typeId
        pagingEngine.removeByKey(pagingKey)
        val rows = types.chunked(pageSize).mapIndexed { index, chunk -> index to chunk }.toMap()
        val options = RowRequestOptions(pagingEngine.threads, PagingRequestType.Default, pagingKey)
        val engine = RowsPagingRequestEngine(options, dataRequest, emptyMap(), rows)
        val rowsSource = RowsPagingSource(
            engine,
            DefaultPagingOptions(pageSize, isWithPlaceHolders = false),
            RowWrapper::class.java,
            initId,
            true,
            null
        )
        pagingEngine.pagingObjectsStorage[pagingKey] = rowsSource
        pagingEngine.sendObject(rowsSource, scope, InitPagingParams(initId, System.currentTimeMillis()))
    }

    private suspend fun navigate(action: Action?, from: NavigationItems, to: NavigationItems) {
        masterBrain.onAction(BrainAction.NavigateAction(from, to, getFeatureGlobalItem(to), action, false))
    }

    private suspend fun refreshEvent(event: Event) {
        withContext(Dispatchers.Main) {
            _eventFlow.tryEmit(MyListModelValue(model, event))
        }
    }
}
