/*
 * Drives the live events feature. Screen actions and master-brain events update LiveEventsModel,
 * start paging through one shared PagingEngine and emit LiveEventsModelValue events on eventFlow.
 * formStartEvent is the common path: it announces the expected paging keys with a StartEvent,
 * waits, then sends either the rows source or a one-type list source, and in the player state also
 * a media object. Paging sources are stored in the engine by key and reused until a refresh, clear
 * or logout. Purchase checks and SSE purchase events update stored events and unlock the open
 * player through a weakly held update helper.
 */
package com.tordanor.android.live_events_core

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DeepAction
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.LIVE_EVENTS_GROUP
import com.tordanor.android.base_core.domain.MY_LIST_GROUP
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.generateEventSource
import com.tordanor.android.base_core.domain.getDataSourceNameForLiveEvents
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.getStatusForEventType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest
import com.tordanor.android.base_core.sse.SseContentType
import com.tordanor.android.live_events_core.entity.LiveEventsEvent
import com.tordanor.android.live_events_core.entity.LiveEventsModelValue
import com.tordanor.android.live_events_core.paging.PagingLiveEventsRequestOptions
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.tv_core.DataRequest
import com.tordanor.android.vod_core.tv_show.paging.PagingTvShowRequestEngine

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Live events: the main screen (rows on set-top boxes, one list per type on mobile), a list of one
 * type, an event's details and the player.
 */
class LiveEventsUseCase(
    val repository: LiveEventsRepository,
    val masterBrain: MasterBrain,
    val mediaObjectHelper: MediaObjectHelper
) : BaseUseCase {

    /**
     * Every action runs in a coroutine launched here, so onAction returns before the action has
     * been handled.
     */
    val scope = DefaultDomainScope()
    /**
     * Shared with the screen: each emitted LiveEventsModelValue carries this same instance, not a
     * copy.
     */
    val model = LiveEventsModel()
    /**
     * One engine holds the rows source and the list source of every type, keyed by paging key. A
     * later start reuses these sources until clearPaging runs on a clear or a logout.
     */
    val pagingEngine = PagingEngine<BaseIdEntity>(DefaultPagingOptions(), 4)

    /**
     * Row types come page by page from the map the engine holds; each row's events come from the
     * repository for that row type.
     */
    private val dataRequest = formRowsRequest(DataRequest()::invoke) { type, number ->
        RowsContentData(
            (repository as LiveEventRepositoryImpl).getLiveEventsZeroPageContent(type, number),
            false
        )
    }

    /**
     * No replay and a buffer of 3, so tryEmit never suspends. When 3 values are already waiting
     * for a slow collector, the oldest is dropped. A value emitted while nobody is collecting is
     * lost.
     */
    private val _eventFlow = MutableSharedFlow<LiveEventsModelValue>(0, 3, BufferOverflow.DROP_OLDEST)
    val eventFlow: SharedFlow<LiveEventsModelValue> = _eventFlow

    /**
     * Held weakly, so the use case does not keep the player's helper alive; once it is gone,
     * paid-state updates are simply not pushed.
     */
    internal var mediaObjectUpdateHelper: WeakReference<TordanorMediaItemUpdateHelper>? = null

    /**
     * One controller, shared by every media object this use case forms.
     */
    private val mediaObjectDataController = LiveEventsMediaObjectDataController(this)

    /**
     * One page of events of a type. The first page selects its first event when none is selected.
     */
    private val liveEventsRequest: suspend (Int, Int, String?, Boolean?, SourceDataType?, String?, String?, SearchData?) -> Any? =
        { page, pageSize, status, _, type, sort, sortOrder, q ->
            val sourceType = type ?: model.state.type
            val result = try {
                (repository as LiveEventRepositoryImpl).getLiveEvents(
                    page,
                    pageSize,
                    false,
                    sort ?: BaseSortByValues.START_TIME.value,
                    sortOrder ?: BaseSortOrderValues.ASC.value,
                    q ?: SearchData(null, false),
                    sourceType is com.tordanor.android.base_core.domain.CustomSourceType.CustomSearchType,
                    status?.let { LiveEventStatus.valueOf(it) },
                    sourceType
                )
            } catch (e: Exception) {
                // Rethrown so that coroutine cancellation is not turned into an error page.
                if (e is CancellationException) throw e
                // Any other failure is recorded and turned into an error DataResult, so it takes
                // the same error path as a failed request.
                FirebaseCrashlytics.getInstance().recordException(e)
                DataResult.error(e.message, null, e)
            }
            if (result.requestStatus == RequestStatus.SUCCESS) {
                // Data that is not a Content still counts as success: it gives an empty page with
                // first and last false and zero counts.
                val content = result.data as? Content<*>
                // Selects only on the first page, only when it has events and only when nothing is
                // selected yet. For example, opening a list with no selection selects its first
                // event; page 2, or an existing selection, leaves the selection as it is.
                if (content?.first == true && !content.content.isNullOrEmpty() && model.selectedItem == null) {
                    selectItem(content.content?.first() as LiveEvent?)
                }
                SuccessPagingWrapper(
                    content?.first ?: false,
                    content?.last ?: false,
                    content?.content ?: listOf(),
                    content?.number ?: 0,
                    content?.totalElements ?: 0,
                )
            } else {
                // Every failure goes to the master brain; the paging source gets an error wrapper
                // for this page number.
                masterBrain.onAction(BrainAction.ErrorAction(result))
                ErrorPagingWrapper<LiveEvent>(page)
            }
        }

    /**
     * Sends the start event with the paging keys to wait for, then, 150 ms later, the paging
     * source of the current state. The player also gets the selected event's media object.
     */
    suspend fun formStartEvent() {
        // Without a valid session nothing is announced or paged; the brain gets a NO_SESSION error
        // instead.
        if (AppConfigProvider.config.isSessionValid.not()) {
            masterBrain.onAction(BrainAction.ErrorAction(DataResult.error(internalErrorResult = InternalErrorResult.NO_SESSION)))
            return
        }
        val state = model.state
        val isMain = state is LiveEventsState.Main
        // Exactly one key is set. The main screen expects the rows key under "2"; any other screen
        // expects its type's list key under "1".
        val rowsKey = if (isMain) formRowsPagingKeyValue(true, null) else null
        val listKey = if (isMain) null else formListKey(state.type)
        refreshEvent(LiveEventsEvent.StartEvent(mapOf("2" to rowsKey, "1" to listKey)))

        // Keeps the StartEvent ahead of the paging source it announces.
        delay(150)
        // Only Main uses the rows; List, Preview and Player all page the events of the state's
        // type and reuse a stored list.
        if (isMain) requestRowsData() else requestData(state.type, false)
        // Runs after the list request, and emits nothing when no event is selected.
        if (state is LiveEventsState.Player) refreshMediaObject()
    }

    /**
     * Must give the same key for the same type every time, because the key both announces the list
     * and stores its source. A type with no search string uses an empty one.
     */
    private fun formListKey(type: SourceDataType): String =
        formDefaultPagingKey(type.typeId.toString(), PagingRequestType.Default.toString(), type.getSearchForType().searchString ?: "", type)

    // The main screen rows, one per event type.
    private fun requestRowsData() {
        // Each page of the row map holds at most this many types.
        val pageSize = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
        val pagingKey = formRowsPagingKeyValue(true, SourceDataType.DefaultType)
        // The current type's id goes into InitPagingParams, together with the current time, each
        // time rows are sent.
        val initId = model.state.type.typeId
        val source = pagingEngine.pagingObjectsStorage[pagingKey]
        // A stored rows source is sent again rather than rebuilt; only the init params are new.
        if (source != null) {
            pagingEngine.sendObject(source, scope, InitPagingParams(initId, System.currentTimeMillis()))
        } else {
            // Maps page index to types. For example, with a page size of 2 and three types, page 0
            // holds LIVE and SOON and page 1 holds ENDED.
            val rows = model.types.chunked(pageSize).mapIndexed { index, chunk -> index to chunk }.toMap()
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
            // The engine keeps rows and events side by side.
            @Suppress("UNCHECKED_CAST")
            val source = rowsSource as PagingSource<BaseIdEntity>
            // Stored before it is sent, so the next start on the main screen finds it.
            pagingEngine.pagingObjectsStorage[pagingKey] = source
            pagingEngine.sendObject(source, scope, InitPagingParams(initId, System.currentTimeMillis()))
        }
    }

    // The events of one type, ordered by start time; a stored list is reused unless refreshed.
    private fun requestData(type: SourceDataType, isRefresh: Boolean) {
        val pagingKey = formListKey(type)
        val source = pagingEngine.pagingObjectsStorage[pagingKey]
        // A refresh always builds a new source, and its storage entry replaces the old one under
        // the same key.
        if (source != null && !isRefresh) {
            pagingEngine.sendObject(source, scope)
        } else {
            pagingEngine.removeNotValidPaging(type)
            // The status filter comes from the type, and events are sorted ascending by start
            // time, so the earliest comes first.
            val options = PagingLiveEventsRequestOptions(
                type,
                type.getStatusForEventType().name,
                null,
                BaseSortByValues.START_TIME.value,
                BaseSortOrderValues.ASC.value,
                type.getSearchForType(),
                pagingEngine.threads,
                PagingRequestType.Default,
                pagingKey
            )
            // The TV-show request engine is reused, with liveEventsRequest as the request it
            // calls.
            val engine = PagingTvShowRequestEngine(options, liveEventsRequest, emptyMap())
            // purposeId is the selected event's id, or null when nothing is selected.
            val listSource = PagingSourceImpl(engine, DefaultPagingOptions(), LiveEvent::class.java, restoreSelectedItem = null, purposeId = model.selectedItem?.id)
            pagingEngine.pagingObjectsStorage[pagingKey] = listSource
            pagingEngine.sendObject(listSource, scope)
        }
    }

    /**
     * The selected event's media object. Events that are not free and not paid for open as paid
     * content; locked events wait for the PIN.
     */
    fun formTordanorMediaObject(event: LiveEvent?): LiveEventTordanorMediaObject? {
        // A null event gives null, which makes refreshMediaObject emit nothing.
        if (event == null) return null
        // Each call builds a new helper and replaces the weak reference, so only the newest media
        // object receives later paid-state updates.
        val updateHelper = TordanorMediaItemUpdateHelper(event.id)
        mediaObjectUpdateHelper = WeakReference(updateHelper)
        val type = model.state.type
        // Past events play their recording, the others are live.
        val isLive = event.status != LiveEventStatus.ENDED
        // The negation of isContentAvailable is passed, so an available event goes in as false.
        // The locked flag goes in unchanged, and a missing name or time becomes an empty string.
        return LiveEventTordanorMediaObject(
            updateHelper,
            !isContentAvailable(event.free, event.purchaseInfo),
            event.locked,
            event.name ?: "",
            getDataSourceNameForLiveEvents(type, type.defaultName),
            event.id,
            MediaStatisticsType.LIVE_EVENT,
            if (isLive) StreamType.Live else StreamType.Vod,
            event.externalId,
            event.recorded,
            event.startTime ?: "",
            event.endTime ?: "",
            mediaObjectDataController,
            event.liveRewind,
            mapOf("title" to (event.name ?: ""), "contentOpenFrom" to type.defaultName)
        )
    }

    /**
     * Re-forms the media object for the current selection and emits it for the player.
     */
    private suspend fun refreshMediaObject() {
        val mediaObject = formTordanorMediaObject(model.selectedItem)
        if (mediaObject != null) refreshEvent(CommonEvent.MediaObjectEvent(mediaObject))
    }

    /**
     * Emits the new and the old selection together, so the screen can redraw both.
     */
    private suspend fun selectItem(item: LiveEvent?) {
        val old = model.selectedItem
        model.selectedItem = item
        refreshEvent(LiveEventsEvent.RefreshSelectedItemEvent(item, old))
    }

    /**
     * [newStackItem] is the screen being left: it is recorded for going back, unless it is the
     * new state's own screen. Without it the last recorded screen is dropped.
     */
    private fun doUpdateModel(item: LiveEvent?, state: LiveEventsState, newStackItem: NavigationItems?) {
        model.state = state
        model.selectedItem = item
        // For example, leaving the main screen for a list records the main screen. A null stack
        // item pops the last recorded screen instead, which is what onBack relies on.
        if (newStackItem != state.navItem) {
            if (newStackItem != null) model.addPreviousState(newStackItem) else model.removeLastState()
        }
    }

    override fun onAction(action: Action) {
        // Each action runs in its own coroutine, so two actions can interleave at their suspension
        // points.
        scope.launch {
            when (action) {
                is LiveEventsAction.InitialAction -> formStartEvent()

                is LiveEventsAction.UpdateModelAction -> {
                    // Entering the player first clears the last recorded live-event media object,
                    // before the model changes.
                    if (action.state is LiveEventsState.Player) {
                        mediaObjectHelper.clearLastByType(MediaStatisticsType.LIVE_EVENT)
                    }
                    doUpdateModel(action.item, action.state, action.newStackItem)
                    formStartEvent()
                }

                // Another type on the main screen (mobile): its list is loaded again.
                is LiveEventsAction.RefreshDataAction -> {
                    // Announces only the new list key, with null for rows, and then always builds
                    // a fresh list source for that type.
                    model.state = action.state
                    refreshEvent(LiveEventsEvent.StartEvent(mapOf("2" to null, "1" to formListKey(action.state.type))))
                    requestData(action.state.type, true)
                }

                is LiveEventsAction.SelectItemAction -> {
                    selectItem(action.item)
                    if (model.state is LiveEventsState.Player) refreshMediaObject()
                }

                is LiveEventsAction.OnBackAction -> onBack()

                is CommonAction.CheckPaymentStateAction -> {
                    // Sets the user-interaction flag to true; checkPaymentState sets it back to
                    // false once the request returns.
                    masterBrain.onAction(BrainAction.UpdateUserInteractionAction(true))
                    checkPaymentState(action)
                }

                is CommonAction.DirectNavigateAction -> navigate(action.preSetupAction, action.from, action.navigateItems)

                is BrainAction.SignRegAction -> masterBrain.onAction(action)

                else -> {}
            }
        }
    }

    /**
     * Back goes to the previous live events screen; from the main screen, or when the previous
     * screen belongs to another feature, it leaves to it (HOME when nothing was recorded).
     */
    private suspend fun onBack() {
        // An empty stack means HOME.
        val previous = model.previousState ?: NavigationItems.HOME
        val state = model.state
        // Stays inside the feature only when the previous screen is a live events screen and the
        // current screen is not the main screen.
        if (previous in LIVE_EVENTS_GROUP && state !is LiveEventsState.Main) {
            val backState = when (previous) {
                // Every back state keeps the current type. The main screen picks the row type with
                // the same id, or the first type when none matches.
                NavigationItems.LIVE_EVENTS_LIST -> LiveEventsState.List(state.type)
                NavigationItems.LIVE_EVENTS_PREVIEW -> LiveEventsState.Preview(state.type)
                else -> LiveEventsState.Main(model.types.firstOrNull { it.typeId == state.type.typeId } ?: model.types.first())
            }
            // A null stack item pops the screen being left.
            doUpdateModel(model.selectedItem, backState, null)
            formStartEvent()
        } else {
            // Only a return to a My List screen or HOME carries a select action with the current
            // type and event.
            val selectAction = if (MY_LIST_GROUP.contains(previous) || previous == NavigationItems.HOME) {
                CommonAction.SelectAction(state.type, model.selectedItem)
            } else null
            // Leaves the feature: the master brain does the navigation, from the current state's
            // screen.
            navigate(selectAction, state.navItem, previous)
        }
    }

    /**
     * For a purchased-events state, the global item comes from My List whatever the target screen
     * is.
     */
    private suspend fun navigate(action: Action?, from: NavigationItems, to: NavigationItems) {
        // Purchased events always belong to My List.
        val globalItem = if (model.state.type == SourceDataType.LiveEventsPurchasedType) {
            getFeatureGlobalItem(NavigationItems.MY_LIST_MAIN)
        } else {
            getFeatureGlobalItem(to)
        }
        masterBrain.onAction(BrainAction.NavigateAction(from, to, globalItem, action, false))
    }

    /**
     * Asks the server for the event's purchase state again; a paid event is unlocked in the open
     * player.
     */
    private suspend fun checkPaymentState(action: CommonAction.CheckPaymentStateAction) {
        // Any item that is not a LiveEvent skips the request, and the screen then gets a refresh
        // with a null item.
        val event = action.item as? LiveEvent
        val result = if (event != null) {
            (repository as LiveEventRepositoryImpl).updateSingleLiveEvent(event).apply {
                val data = this.data
                // Unlocks only when the refreshed event is now available and is the event the open
                // player's helper was made for.
                if (data != null && isContentAvailable(data.free, data.purchaseInfo) && mediaObjectUpdateHelper?.get()?.id == data.id) {
                    mediaObjectUpdateHelper?.get()?.putEvent(TordanorMediaItemUpdateEvent.UpdatePaid(false))
                }
            }
        } else null
        // Set back to false whether or not a request was made.
        masterBrain.onAction(BrainAction.UpdateUserInteractionAction(false))
        // Falls back to the event as it was sent when the request gives no data.
        val checked = result?.data ?: event
        // The screen runs its own success action once the item is paid.
        refreshEvent(CommonEvent.RefreshPaymentStateEvent(checked, checked?.purchaseInfo, false, successAction = action.onSuccess))
    }

    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.SseEvent -> {
                // A purchase made elsewhere updates the event in the lists and unlocks its player.
                if (event.sseDataDto.type == SseContentType.LIVE_EVENT_PURCHASE_EVENT) {
                    // An id the repository does not return ends the handling with nothing changed.
                    val updated = (repository as LiveEventRepositoryImpl).getSingleLiveEvent(event.sseDataDto.itemId) ?: return
                    // Only the first matching event in each stored source is updated, in place, so
                    // lists already on screen see the new purchase info.
                    pagingEngine.pagingObjectsStorage.values.forEach { source ->
                        (source.dataList.firstOrNull { (it as? LiveEvent)?.id == updated.id } as? LiveEvent)?.purchaseInfo = updated.purchaseInfo
                    }
                    if (mediaObjectUpdateHelper?.get()?.id == updated.id && isContentAvailable(updated.free, updated.purchaseInfo)) {
                        mediaObjectUpdateHelper?.get()?.putEvent(TordanorMediaItemUpdateEvent.UpdatePaid(false))
                    }
                    // Sent even when no list held the event; isSseEvent tells the screen this came
                    // from a push and not from a purchase check.
                    refreshEvent(CommonEvent.RefreshPaymentStateEvent(updated, updated.purchaseInfo, true, isSseEvent = true))
                }
            }

            is BrainEvent.PreNavigationSetupEvent -> {
                // Every navigation into the feature starts from a cleared model. Only an
                // UpdateModelAction then sets a state, and no start event is sent here.
                model.clear()
                val action = event.action
                if (action is LiveEventsAction.UpdateModelAction) {
                    if (action.state is LiveEventsState.Player) {
                        mediaObjectHelper.clearLastByType(MediaStatisticsType.LIVE_EVENT)
                    }
                    doUpdateModel(action.item, action.state, action.newStackItem)
                }
            }

            is BrainEvent.PreNavigationClearingEvent -> model.clear()

            is BrainEvent.DeepLinkEvent -> {
                when (val deepLink = event.deepLink) {
                    is DeepLink.ContentItem -> {
                        // Any fetch failure is treated as a missing event.
                        val item: LiveEvent? = try {
                            (repository as LiveEventRepositoryImpl).getSingleLiveEvent(deepLink.id)
                        } catch (e: Exception) {
                            null
                        }
                        // postAction(false) reports the missing event and leaves the model
                        // untouched.
                        if (item == null) {
                            event.postAction(false)
                            return
                        }
                        model.clear()
                        // The event among the events of its status.
                        val type = item.status?.let { generateEventSource(it) } ?: model.state.type
                        // The state type comes from the event's status; for example, an ENDED
                        // event opens under the ended-events source. Play opens the player only
                        // for an available event; an unpaid event, or any other action, opens the
                        // preview.
                        val state = if (deepLink.action == DeepAction.Play && isContentAvailable(item.free, item.purchaseInfo)) LiveEventsState.Player(type) else LiveEventsState.Preview(type)
                        // event.from is recorded as the screen to go back to.
                        doUpdateModel(item, state, event.from)
                        event.postAction(true)
                    }

                    is DeepLink.Module -> {
                        // A module link only resets the feature to its main screen with the first
                        // type.
                        model.clear()
                        event.postAction(true)
                    }

                    else -> {}
                }
            }

            is BrainEvent.ClearEvent, is BrainEvent.LogoutEvent -> {
                // Drops the model and every stored paging source, so the next start builds them
                // again.
                model.clear()
                pagingEngine.clearPaging()
            }

            else -> {}
        }
    }

    internal suspend fun refreshEvent(event: Event) {
        // The emit runs on the main thread, so the caller suspends until that thread has run it.
        withContext(Dispatchers.Main) {
            _eventFlow.tryEmit(LiveEventsModelValue(model, event))
        }
    }
}
