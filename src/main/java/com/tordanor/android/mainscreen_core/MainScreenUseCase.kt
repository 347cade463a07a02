/*
 * Runs the home screen's domain logic: it pages content rows through a PagingEngine, turns screen
 * actions into model updates or MasterBrain navigation, and patches purchase state inside rows
 * already loaded when server-sent purchase events arrive. Actions run in coroutines on the use
 * case's own scope, while brain events are handled inside the caller's suspend call. Both paths
 * may finish by passing an Event to refreshEvent, which emits it on eventFlow from the main
 * dispatcher. The model holds the selected type, item and index, and clear, pre-navigation and
 * deep-link events reset it. Purchase updates change row items in place and read only the first
 * paging object kept in pagingEngine's storage.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest
import com.tordanor.android.base_core.sse.SseContentType
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.main_screen.MainScreenRepositoryImpl
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each repository access below casts mainScreenRepository to MainScreenRepositoryImpl. The
 * instance passed in must therefore be that class, or the first such access throws
 * ClassCastException.
 */
class MainScreenUseCase(
    val mainScreenRepository: MainScreenRepository,
    val systemProvider: SystemProvider,
    val masterBrain: MasterBrain
) : BaseUseCase {
    /**
     * Owns the coroutines started by onAction and the subscriber-count collector started in init.
     */
    val scope = DefaultDomainScope()
    /**
     * Pages RowWrapper rows, with the page size taken from
     * ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL. The purchase updates below read the rows
     * it has stored in pagingObjectsStorage.
     */
    val pagingEngine = PagingEngine<RowWrapper>(DefaultPagingOptions(pageSize = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL), 1)
    /**
     * The first lambda hands whole-page loads to loadMainScreenRows. The second fetches a single
     * row's content by type and page size from the repository and wraps it in RowsContentData.
     */
    val dataRequest = formRowsRequest(
        { page, pageSize, categories, previousData -> loadMainScreenRows(page, pageSize, categories, previousData) },
        { type, pageSize -> RowsContentData((mainScreenRepository as MainScreenRepositoryImpl).getRowContent(type, pageSize), false) }
    )

    /**
     * Keeps the selection made in onAction, so the rows open on the same item again when the user
     * comes back.
     */
    val model = MainScreenModel()

    /**
     * Kept equal to the number of active collectors of eventFlow by the collector started in init.
     */
    var eventsSubscribersCount = 0

    /**
     * With replay 0, a collector that subscribes later gets no past events, and an event emitted
     * while no one collects is lost. Up to three events wait for slow collectors; a fourth drops
     * the oldest, so emit never suspends.
     */
    val _eventFlow = MutableSharedFlow<Event>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Read-only view of _eventFlow that collectors subscribe to.
     */
    val eventFlow: SharedFlow<Event> = _eventFlow

    init {
        scope.launch {
            // Runs for as long as scope is active and updates the counter on every change in the
            // number of subscribers.
            _eventFlow.subscriptionCount.collect { eventsSubscribersCount = it }
        }
    }

    /**
     * Every error passed here is discarded.
     */
    val onErrorAction: (InternalErrorResult) -> Unit = { }

    /**
     * Returns the rows of the given type plus every Banner row, taken from the first stored paging
     * object, or null when nothing is stored. For example, rows [Vod, Banner, TvShow] with type
     * Vod give [Vod, Banner]. Null rows are left out because their content type is null.
     */
    fun filterPagingByType(type: CustomContentType) = pagingEngine.pagingObjectsStorage.values.firstOrNull()?.dataList?.filter { row ->
        val contentType = row?.type?.contentType
        contentType == type || contentType == CustomContentType.Banner
    }

    /**
     * Sets purchase info in place on loaded items for the four single-item purchase types and
     * ignores every other type. It emits nothing itself, so the caller has to send the refresh
     * event.
     */
    fun handleUpdateItemBySse(id: Int, info: PurchaseInfo, type: SseContentType) {
        when (type) {
            SseContentType.VOD_PURCHASE_EVENT -> {
                // Banner rows arrive here together with the rows of the wanted type. Their items
                // are checked against the banner's content-type string and the id of the wrapped
                // content.
                filterPagingByType(CustomContentType.Vod)?.forEach { row ->
                    if (row?.type?.contentType == CustomContentType.Banner) {
                        row.items.forEach {
                            // The banner's content type is compared as an exact string, so any
                            // other spelling leaves the banner unchanged.
                            if ((it as? BannersContentEntity)?.contentType == "VOD") {
                                if ((it.content)?.id == id) (it.content as? Movie)?.purchaseInfo = info
                            }
                        }
                    } else {
                        // Only the first item with this id in each row is checked. If that item is
                        // not a Movie, nothing in the row changes.
                        row?.items?.firstOrNull { it.id == id }?.let { (it as? Movie)?.purchaseInfo = info }
                    }
                }
            }

            SseContentType.TV_SHOW_PURCHASE_EVENT -> {
                filterPagingByType(CustomContentType.TvShow)?.forEach { row ->
                    if (row?.type?.contentType == CustomContentType.Banner) {
                        row.items.forEach {
                            if ((it as? BannersContentEntity)?.contentType == "TV_SHOW") {
                                if ((it.content)?.id == id) (it.content as? TvShow)?.purchaseInfo = info
                            }
                        }
                    } else {
                        row?.items?.firstOrNull { it.id == id }?.let { (it as? TvShow)?.purchaseInfo = info }
                    }
                }
            }

            SseContentType.CHANNEL_PURCHASE_EVENT -> {
                filterPagingByType(CustomContentType.TvChannel)?.forEach { row ->
                    if (row?.type?.contentType == CustomContentType.Banner) {
                        row.items.forEach {
                            if ((it as? BannersContentEntity)?.contentType == "TV_CHANNEL") {
                                // A channel's purchase info sits on its nested channel, not on the
                                // ChannelItem.
                                if ((it.content)?.id == id) (it.content as? ChannelItem)?.channel?.purchaseInfo = info
                            }
                        }
                    } else {
                        // Only the first item with this id in each row is checked, and only a
                        // ChannelItem's nested channel is updated; any other item with that id is
                        // left unchanged.
                        row?.items?.firstOrNull { it.id == id }?.let { (it as? ChannelItem)?.channel?.purchaseInfo = info }
                    }
                }
            }

            // Live events have no banner branch, so Banner rows are searched by their items' own
            // ids, and only items that cast to LiveEvent get updated.
            SseContentType.LIVE_EVENT_PURCHASE_EVENT -> {
                filterPagingByType(CustomContentType.LiveEvent)?.forEach { row ->
                    row?.items?.firstOrNull { it.id == id }?.let { (it as? LiveEvent)?.purchaseInfo = info }
                }
            }

            else -> {}
        }
    }

    /**
     * Returns before the action is handled, because the call runs in a coroutine on scope. A
     * selected row item is kept in the model, so the rows open on it again on the way back.
     */
    override fun onAction(action: Action) {
        // Launched coroutines are not ordered with one another, so two quick actions may finish in
        // either order.
        scope.launch {
            when (action) {
                is MainScreenAction.InitialAction -> loadDataForMainScreen()
                is MainScreenAction.InitPartnersProductAction -> {
                    // The selection is stored before the partner list is fetched, so it is kept
                    // even if fetching the list takes time.
                    model.selectedType = action.type
                    model.selectedItem = action.subSelected
                    // The fetched partner list goes to collectors as a PartnersProductEvent.
                    refreshEvent(MainScreenEvent.PartnersProductEvent((mainScreenRepository as MainScreenRepositoryImpl).partnersContentRepository.getPartnersProductList()))
                }
                is MainScreenAction.SelectAction -> {
                    model.selectedType = action.type
                    model.selectedItem = action.subSelected
                    // With no target, the action only records the selection and does not navigate.
                    val to = action.to ?: return@launch
                    // Navigates from HOME to the target, with the feature item derived from that
                    // same target.
                    masterBrain.onAction(BrainAction.NavigateAction(NavigationItems.HOME, to, getFeatureGlobalItem(to), action.action, false))
                }
                is BrainAction -> masterBrain.onAction(action)
            }
        }
    }

    /**
     * Handles brain events inside the caller's suspend call. Purchase events fetch the item again
     * and patch the loaded rows. Clear, pre-navigation and deep-link events reset the selection
     * state.
     */
    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.SseEvent -> {
                val itemId = event.sseDataDto.itemId
                // Partner products take their own path. The product is fetched by id, and rows are
                // updated and an event emitted only when it has purchase info; otherwise the
                // method returns with no change.
                if (event.sseDataDto.type == SseContentType.PARTNER_PRODUCT_PURCHASE_EVENT) {
                    val res = (mainScreenRepository as MainScreenRepositoryImpl).partnersContentRepository.getPartnersProductById(itemId)
                    // The cast allows null, but data of any other non-null type would throw
                    // ClassCastException.
                    val resultData = res.data as PartnerProductItem?
                    if (resultData?.purchaseInfo != null) {
                        filterPagingByType(CustomContentType.PartnerProduct)?.forEach { row ->
                            val item = row?.items?.firstOrNull { it.id == resultData.id }
                            if (item != null) {
                                val data = res.data as PartnerProductItem?
                                (item as? PartnerProductItem)?.let {
                                    // Copies the active flag as well as the purchase info from the
                                    // fetched product onto the matching row item.
                                    it.isActive = data?.isActive
                                    it.purchaseInfo = data?.purchaseInfo
                                }
                            }
                        }

                        // Sent even when no loaded row contained the product.
                        refreshEvent(CommonEvent.RefreshPaymentStateEvent(res.data, null, true))
                        return
                    }
                    return
                }

                // Suspends this handler for 200 ms before the item is fetched again.
                delay(200)

                // Both are filled by the branch for the event's type. Any type with no branch
                // leaves them null, which ends handling at the null check below.
                var purchaseInfo: PurchaseInfo? = null
                var content: BaseNameEntity? = null
                when (event.sseDataDto.type) {
                    SseContentType.VOD_PURCHASE_EVENT -> {
                        content = ((mainScreenRepository as MainScreenRepositoryImpl).vodRepository as VodRepositoryImpl).getMovieSingleItem(itemId)
                        purchaseInfo = content?.purchaseInfo
                    }

                    SseContentType.LIVE_EVENT_PURCHASE_EVENT -> {
                        content = ((mainScreenRepository as MainScreenRepositoryImpl).liveEventsRepository as LiveEventRepositoryImpl).getSingleLiveEvent(itemId)
                        purchaseInfo = content?.purchaseInfo
                    }

                    SseContentType.TV_SHOW_PURCHASE_EVENT -> {
                        content = ((mainScreenRepository as MainScreenRepositoryImpl).vodRepository as VodRepositoryImpl).getTvShowSingleItem(itemId)
                        purchaseInfo = content?.purchaseInfo
                    }

                    SseContentType.CHANNEL_PURCHASE_EVENT -> {
                        // For channels, content is the inner channel, so purchase info is read
                        // through a cast to BaseChannel.
                        content = (mainScreenRepository as MainScreenRepositoryImpl).tvRepository.getChannelItemById(itemId)?.channel
                        purchaseInfo = (content as? BaseChannel)?.purchaseInfo
                    }

                    // A bundle is refreshed through updateSingleBundleById, using a bundle source
                    // built from the item id and the bundle's content type. The result is cast to
                    // BundleItem?.
                    SseContentType.VOD_SET_PURCHASE_EVENT -> {
                        content = (mainScreenRepository as MainScreenRepositoryImpl).bundleRepository
                            .updateSingleBundleById(itemId, CustomSourceType.CustomBundleType(
                                null,
                                CustomData(id = itemId, title = "", contentType = CustomContentType.VodBundle, localizedTitleKey = "")
                            )
                            ).data as BundleItem?
                        purchaseInfo = content?.purchaseInfo
                    }

                    SseContentType.TV_SHOW_SET_PURCHASE_EVENT -> {
                        content = (mainScreenRepository as MainScreenRepositoryImpl).bundleRepository
                            .updateSingleBundleById(itemId, CustomSourceType.CustomBundleType(
                                null,
                                CustomData(id = itemId, title = "", contentType = CustomContentType.TvShowBundle, localizedTitleKey = "")
                            )
                            ).data as BundleItem?
                        purchaseInfo = content?.purchaseInfo
                    }

                    SseContentType.CHANNEL_SET_PURCHASE_EVENT -> {
                        content = (mainScreenRepository as MainScreenRepositoryImpl).bundleRepository
                            .updateSingleBundleById(itemId, CustomSourceType.CustomBundleType(
                                null,
                                CustomData(id = itemId, title = "", contentType = CustomContentType.TvBundle, localizedTitleKey = "")
                            )
                            ).data as BundleItem?
                        purchaseInfo = content?.purchaseInfo
                    }
                    else -> {}
                }
                // Without purchase info, nothing is patched and no event is sent.
                if (purchaseInfo == null) return
                // A bundle fans out: its purchase info is copied to every listed content item that
                // is loaded, and then one event is sent for the whole bundle.
                if (content is BundleItem) {
                    val bundle: BundleItem = content

                    // Copies the bundle's purchase state to its local row item and the given purchase info to every listed content item
                    fun update(ids: List<Int>?, updateContentList: List<RowWrapper?>?, bundleCustomContentType: CustomContentType, contentType: String, setPurchaseInfo: (Any?) -> Unit) {

                        // Only the first row whose type equals the bundle type is searched for the
                        // bundle's own item. The item is updated only if it casts to BundleItem.
                        val bundleLocalContent = pagingEngine.pagingObjectsStorage.values.firstOrNull()?.dataList?.firstOrNull {
                            it?.type?.contentType == bundleCustomContentType
                        }?.items?.firstOrNull {
                            it.id == bundle.id
                        } as? BundleItem
                        bundleLocalContent?.purchaseInfo = bundle.purchaseInfo
                        // Every id is checked against every row, so the work grows as ids times
                        // rows.
                        ids?.forEach { id ->
                            updateContentList?.forEach { row ->
                                if (row?.type?.contentType == CustomContentType.Banner) {
                                    row.items.forEach {
                                        if ((it as? BannersContentEntity)?.contentType == contentType) {
                                            if ((it.content)?.id == id) {
                                                setPurchaseInfo(it.content)
                                            }
                                        }
                                    }
                                } else {
                                    // Each row updates only its first item with the id. The setter
                                    // lambda ignores items of the wrong class.
                                    row?.items?.firstOrNull { it.id == id }?.let(setPurchaseInfo)
                                }
                            }
                        }
                    }

                    val vodIds = bundle.vodIds
                    if (!vodIds.isNullOrEmpty()) {

                        // Vod rows come from filterPagingByType, so Banner rows are included here.
                        // The channel and TV show calls below filter to their own type only, so
                        // their banner branch never runs. Each call also updates the bundle's own
                        // row item, but only when its id list is not empty.
                        update(vodIds, filterPagingByType(CustomContentType.Vod), CustomContentType.VodBundle, "VOD") {
                            (it as? Movie)?.purchaseInfo = purchaseInfo
                        }


                    }
                    val channelsIds = bundle.channelIds
                    if (!channelsIds.isNullOrEmpty()) {

                        update(
                            channelsIds,
                            pagingEngine.pagingObjectsStorage.values.firstOrNull()?.dataList?.filter { it?.type?.contentType == CustomContentType.TvChannel },
                            CustomContentType.TvBundle,
                            "TV_CHANNEL"
                        ) {
                            (it as? ChannelItem)?.channel?.purchaseInfo = purchaseInfo
                        }


                    }
                    val tvShowIds = bundle.tvShowIds
                    if (!tvShowIds.isNullOrEmpty()) {
                        update(
                            tvShowIds,
                            pagingEngine.pagingObjectsStorage.values.firstOrNull()?.dataList?.filter { it?.type?.contentType == CustomContentType.TvShow },
                            CustomContentType.TvShowBundle,
                            "TV_SHOW"
                        ) {
                            (it as? TvShow)?.purchaseInfo = purchaseInfo
                        }


                    }

                    // One event covers the whole bundle, whichever lists were updated.
                    refreshEvent(CommonEvent.RefreshPaymentStateEvent(bundle, null, true))
                    return
                }
                // Single items: rows are patched first, then the fetched content is sent to
                // collectors.
                handleUpdateItemBySse(itemId, purchaseInfo, event.sseDataDto.type)
                refreshEvent(CommonEvent.RefreshPaymentStateEvent(content, null, true))
            }

            is BrainEvent.ClearEvent -> {
                // A full clear also clears the paging, so the next load starts from empty rows.
                model.selectedType = null
                model.selectedItem = null
                model.index = 0
                (mainScreenRepository as MainScreenRepositoryImpl).partnersContentRepository.clearPartnersProductList()
                pagingEngine.clearPaging()
            }

            is BrainEvent.PreNavigationClearingEvent -> {
                // Resets the same state as ClearEvent but keeps the paging, so the loaded rows
                // survive navigation.
                model.selectedType = null
                model.selectedItem = null
                model.index = 0
                (mainScreenRepository as MainScreenRepositoryImpl).partnersContentRepository.clearPartnersProductList()
            }

            is BrainEvent.PreNavigationSetupEvent -> {
                (event.action as? CommonAction.SelectAction)?.let { action ->
                    model.selectedType = action.type
                    // Only a CommonAction.SelectAction sets up the selection; any other action
                    // leaves the model unchanged.
                    model.selectedItem = action.item
                }
            }

            is BrainEvent.DeepLinkEvent -> {
                // The deep-link state is reset before postAction runs, so the callback sees the
                // cleared selection and partner list.
                model.selectedType = null
                model.selectedItem = null
                model.index = 0
                (mainScreenRepository as MainScreenRepositoryImpl).partnersContentRepository.clearPartnersProductList()
                event.postAction.invoke(true)
            }

            else -> {}
        }
    }

    /**
     * Emits on the main dispatcher. The buffer drops its oldest event when full, so this never
     * waits for collectors, and an event sent while there are no subscribers is lost.
     */
    suspend fun refreshEvent(event: Event) {
        withContext(Dispatchers.Main) { _eventFlow.emit(event) }
    }
}
