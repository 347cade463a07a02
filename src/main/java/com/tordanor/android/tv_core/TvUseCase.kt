/*
 * Drives the live TV screens: it takes screen actions and brain events, keeps the shared TvModel
 * (current global state, selected channel and back stack) up to date, asks TVRepository for data
 * and publishes each result as a TvModelValue on eventFlow. The usual path is an action launched
 * in defaultScope that updates the model, then formStartEvent, which emits a StartEvent with
 * paging keys and then builds the channel, bundle or row paging sources in the shared
 * pagingEngine. When a channel is selected in player state, formTordanorMediaObject builds a media
 * object whose data controller calls back into this class to zap channels, fetch stream URLs and
 * store watched time and favorites. Navigation setup and deep link events usually call
 * clearBeforeSetup before doUpdateModel, so the new state is written over a reset model rather
 * than mixed with the old one. SSE purchase events patch payment data in the stored paging sources
 * and in the current media object.
 */
package com.tordanor.android.tv_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomContentType.TvChannel
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.CustomSourceType.CustomBannerType
import com.tordanor.android.base_core.domain.CustomSourceType.CustomBundleType
import com.tordanor.android.base_core.domain.CustomSourceType.CustomCategoryType
import com.tordanor.android.base_core.domain.CustomSourceType.CustomDataType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.MY_LIST_GROUP
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.TV_GROUP
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.paging.getBundleItemTypePaging
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.domain.getCategoryFromTypeTv
import com.tordanor.android.base_core.domain.getDataSourceNameForTv
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.systemTypeRecommendedChannels
import com.tordanor.android.base_core.domain.systemTypeTvBundles
import com.tordanor.android.base_core.domain.systemTypeTvFeatured
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TV_PAGE_SIZE
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.TvModel.GlobalTvModelState
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_core.domain.tv_core.Utils
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngineWithCategory
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptionsWithCategory
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.bundleIdKey
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.paging.default_environment.getDefaultPagingWithBaseItems
import com.tordanor.android.base_core.paging.default_environment.getRowPagingDirect
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest
import com.tordanor.android.base_core.paging.row_paging.updateBundleItem
import com.tordanor.android.base_core.domain.media.MediaObjectPositionParams
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaItemData
import com.tordanor.android.base_core.domain.media.tordanor_media.PlayingDataParams
import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isNoSessionError
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseContentType

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each instance owns one model, one paging engine and one event flow, so every screen served by
 * the same instance sees the same state and the same paging sources.
 */
class TvUseCase(val tVRepository: TVRepository, val masterBrain: MasterBrain, channelModel: ChannelModel, val mediaObjectHelper: MediaObjectHelper) : BaseUseCase {

    /**
     * Every read and write of the global state, the selected channel and the back stack goes
     * through this model, and refreshEvent sends it along with every event.
     */
    private val model = TvModel(channelModel)
    private val defaultScope = DefaultDomainScope()
    /**
     * One engine holds the channel lists, the bundle lists (requestData casts it for them) and the
     * category rows. Its sources sit in pagingObjectsStorage by key, which is where the media
     * object controller looks them up through its storageKey.
     */
    val pagingEngine = PagingEngine<ChannelItem>(DefaultPagingOptions(), 4)
    /**
     * Row request used by the category row paging in formStartEvent: the first lambda serves
     * further pages and the second fetches the zero page for a type through getZeroPageContent,
     * wrapped in RowsContentData with the flag set to false.
     */
    private val dataRequest = formRowsRequest(
        DataRequest()::invoke,
        { type, pageSize -> RowsContentData(tVRepository.getZeroPageContent(type, pageSize, true, null), false) }
    )
    /**
     * With replay 0, a collector that subscribes late misses earlier events and events emitted
     * with no collector are lost. Because the extra buffer of 3 drops its oldest entry on
     * overflow, emit never suspends: a fourth pending event pushes out the first one.
     */
    private val _eventFlow = MutableSharedFlow<TvModelValue>(replay = 0, extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Update helper of the last media object built by formTordanorMediaObject. Its id is compared
     * with a channel id before favorite or payment updates are pushed to it. The weak reference
     * does not keep the helper alive, so get() may return null; ClearEvent sets the field to null.
     */
    var mediaObjectUpdateHelper: WeakReference<TordanorMediaItemUpdateHelper>? = null

    /**
     * Read-only view of the event flow for collectors; only this class emits into it.
     */
    val eventFlow: SharedFlow<TvModelValue> = _eventFlow

    // Lets the player's media object switch channels by number and refresh itself through this use case
    private val mediaObjectDataController = object : TvMediaObjectDataController {
        // Looks the channel up by number in the current state's category and search, and answers
        // through a RefreshSingleChannelEvent rather than a return value.
        override suspend fun getChannelByNumber(number: Int, exactNumber: Boolean) = getChannelByNumberFromStorage(number, exactNumber)

        override suspend fun refreshMediaObject(item: ChannelItem, currentState: Boolean) = refreshTordanorMediaObject(item, currentState)

        // Zaps forward among the playable channels of the source stored under the object's
        // storageKey and wraps around. With 5 playable channels and the current one at index 4,
        // the next index is 0; at index 2 it is 3. A current channel that is not playable is not
        // found (index -1), so the first playable channel comes next. Returns null when no source
        // is stored under the key.
        override fun getNextMediaObject(params: MediaItemData): TordanorMediaObject? {
            val source = pagingEngine.pagingObjectsStorage[params.storageKey]
            val dataList = source?.dataList
            // Only channels that are not blocked, not locked and available for playing
            val availableList = source?.dataList?.filter {
                val item = (it as ChannelItem)
                !item.channel.isBlockedByAcl && !item.channel.locked &&
                    isContentAvailable(item.channel.free, item.channel.purchaseInfo)
            }
            // Index in the full list, not the filtered one, because loadPageIfNeed receives
            // positions in dataList; this lets paging continue while the user zaps through a long
            // list.
            val dataIndex = dataList?.indexOfFirst { it != null && params.id == it.id } ?: 0
            val currentIndex = availableList?.indexOfFirst { it != null && params.id == it.id } ?: 0
            val nextIndex = if (availableList != null && currentIndex == availableList.lastIndex) 0 else currentIndex + 1
            source?.loadPageIfNeed(dataIndex)
            val item = availableList?.get(nextIndex) as? ChannelItem
            return if (item != null) formTordanorMediaObject(item, false, params.storageKey) else null
        }

        // Zaps backward with wrap-around: with 5 playable channels, index 0 goes to 4 and index 3
        // goes to 2. A current channel that is not found (index -1) also leads to the last
        // playable channel.
        override fun getPreviousMediaObject(params: MediaItemData): TordanorMediaObject? {
            val source = pagingEngine.pagingObjectsStorage[params.storageKey]
            val dataList = source?.dataList
            // Only channels that are not blocked, not locked and available for playing
            val availableList = source?.dataList?.filter {
                val item = (it as ChannelItem)
                !item.channel.isBlockedByAcl && !item.channel.locked &&
                    isContentAvailable(item.channel.free, item.channel.purchaseInfo)
            }
            val dataIndex = dataList?.indexOfFirst { it != null && params.id == it.id } ?: 0
            val currentIndex = availableList?.indexOfFirst { it != null && params.id == it.id } ?: 0
            val previousIndex = if (currentIndex <= 0) availableList?.lastIndex ?: 0 else currentIndex - 1
            source?.loadPageIfNeed(dataIndex)
            val item = availableList?.get(previousIndex) as? ChannelItem
            return if (item != null) formTordanorMediaObject(item, false, params.storageKey) else null
        }

        // The first two values are both true when there is no source or none of its channels is
        // playable, and both false otherwise; the third is always true.
        override fun getMediaObjectPositionParams(params: MediaItemData): MediaObjectPositionParams {
            val source = pagingEngine.pagingObjectsStorage[params.storageKey]
            // Only channels that are not blocked, not locked and available for playing
            val availableList = source?.dataList?.filter {
                val item = (it as ChannelItem)
                !item.channel.isBlockedByAcl && !item.channel.locked &&
                    isContentAvailable(item.channel.free, item.channel.purchaseInfo)
            }
            val isListEmpty = availableList == null || availableList.size < 1
            return MediaObjectPositionParams(isListEmpty, isListEmpty, true)
        }

        // Passed to updateWatchedData, which stores the time and only then calls the player's
        // callback.
        override fun updateItemPlayingData(params: PlayingDataParams, updateCallback: suspend () -> Unit) {
            updateWatchedData(
                params.id,
                params.watchedTime,
                updateCallback
            )
        }

        // The media object is told about the change only after the server accepts it, in
        // updateFavoriteState.
        override fun updateFavorite(id: Int, ifFavorite: Boolean) {
            updateFavoriteState(id, ifFavorite)
        }

        // Only TvRequestUrlParams are expected here: any other RequestUrlParams makes the cast
        // throw ClassCastException.
        override suspend fun requestUrl(params: RequestUrlParams) =
            tVRepository.getTVUrl(
                (params as TvRequestUrlParams).id,
                params.startTime,
                params.isNeedRewindUrl,
                params.rewindType
            )

        // Must only be called with error results, since requestStatus is cast to ERROR. Only
        // connection and no-session errors go on to masterBrain; every other error ends here.
        override suspend fun onError(result: DataResult<*>) {
            if ((result.requestStatus as RequestStatus.ERROR).internalError.isConnectionError()
                || (result.requestStatus as RequestStatus.ERROR).internalError.isNoSessionError()
            ) {
                @Suppress("UNCHECKED_CAST")
                masterBrain.onAction(BrainAction.ErrorAction(result as DataResult<Any>))
            }
        }
    }

    /**
     * Brain actions other than RefreshTokenAndRequestAgain go on to masterBrain. Any action not
     * listed cancels the coroutine just launched for it, so it does nothing.
     */
    override fun onAction(action: Action) {
        // Each action runs in its own coroutine in defaultScope, so onAction returns before the
        // action's work is done.
        SPlog.d(TAG, "$this Tv action $action")
        defaultScope.launch {
            when (action) {
                is BrainAction.RefreshTokenAndRequestAgain -> {
                    // Repeats the last channel request for the current type with the list that
                    // requestData stored in channelModel. Bundles are never requested again on
                    // this path.
                    val typeForStart = model.globalTvState.type
                    requestData(
                        type = typeForStart,
                        list = model.channelModel.channelList,
                        refreshable = if (typeForStart is CustomSourceType) typeForStart.customData.refreshable else false,
                        isBundles = false
                    )
                }
                is TvAction.InitialAction -> formStartEvent()
                is TvAction.OnBackAction -> onBack()
                is TvAction.SelectTypeAction -> {
                    // The new state is stored before formStartEvent so that the start event and
                    // its paging keys come from the selected type.
                    model.globalTvState = model.getUpdateState(action.type)
                    formStartEvent()
                }
                is TvAction.UpdateModelAction -> {
                    // Order matters: the model is updated first, the start event then reflects the
                    // new state, and only in player state is the channel selected, which also
                    // builds its media object.
                    doUpdateModel(action.state, action.channelItem, action.backStateForStack)
                    formStartEvent()
                    if (action.state is GlobalTvModelState.PLAYER) selectChannel(action.channelItem)
                }
                is TvAction.RequestChannelByNumber -> getChannelByNumberFromStorage(action.number, action.isNeedDoOnlyInSelectedCategory)
                // A channel or bundle not paid for: the screen gets it back with its purchase state (its offer while unpaid).
                is CommonAction.CheckPaymentStateAction -> {
                    val item = action.item
                    // Gets a fresh copy of a channel from the repository and keeps the original
                    // item when no data comes back; items that are not channels are sent back
                    // unchanged.
                    val checked = if (item is ChannelItem) tVRepository.updateChannelItemById(item.id).data ?: item else item
                    refreshEvent(CommonEvent.RefreshPaymentStateEvent(checked, null, false, successAction = action.onSuccess))
                }
                is BrainAction -> masterBrain.onAction(action)
                else -> cancel()
            }
        }
    }

    /**
     * Stores the watched time of the channel, then lets the player know through the callback.
     */
    fun updateWatchedData(id: Int, watchedTime: Long, callback: suspend () -> Unit) {
        // Fire and forget: the callback runs after the repository call returns, whatever the
        // result of the update.
        defaultScope.launch {
            tVRepository.updateWatchedParams(watchedTime, id)
            callback()
        }
    }

    /**
     * The player's media object of this channel is told only when the server accepted the change.
     */
    fun updateFavoriteState(id: Int, isFavorite: Boolean) {
        defaultScope.launch {
            val result = tVRepository.updateChannelFavoritesState(id, isFavorite)
            // The id check keeps a favorite change from reaching a media object that shows a
            // different channel; get() may return null, in which case nothing is sent.
            if (result.requestStatus == RequestStatus.SUCCESS && mediaObjectUpdateHelper?.get()?.id == id) {
                mediaObjectUpdateHelper?.get()?.putEvent(TordanorMediaItemUpdateEvent.UpdateFavorite(isFavorite))
            }
        }
    }

    /**
     * Unlike onAction, brain events run in the caller's coroutine, so each branch finishes before
     * this method returns.
     */
    override suspend fun onBrainEvent(event: Event) {
        SPlog.d(TAG, "brain event $event")
        when (event) {
            is BrainEvent.PreNavigationClearingEvent -> {
                // Opening the TV player picks the recently watched channel and stays in player
                // state if already there. Every other target resets the model, and a forced
                // navigation also sends a fresh start event.
                if (event.item == NavigationItems.TV_PLAYER) {
                    selectRecentlyChannelAction(NavigationItems.HOME)
                } else {
                    clearBeforeSetup()
                    if (event.isForceNavigation) {
                        formStartEvent()
                    }
                }
            }
            is BrainEvent.PreNavigationSetupEvent -> {
                when (event.action) {
                    is TvAction.UpdateModelAction -> {
                        clearBeforeSetup()
                        // The setup action's state, channel and back entry are applied over the
                        // model just reset by clearBeforeSetup.
                        doUpdateModel((event.action as TvAction.UpdateModelAction).state, (event.action as TvAction.UpdateModelAction).channelItem, (event.action as TvAction.UpdateModelAction).backStateForStack)
                    }
                    is CommonAction.ExternalAction -> {
                        clearBeforeSetup()
                        val pushChannelId = (event.action as CommonAction.ExternalAction).pushDirection?.channelId
                        // A push with a channel id opens that channel; otherwise, or when the id
                        // is unknown, the channel at position 0 of the default type is used. With
                        // neither, the model stays as clearBeforeSetup left it.
                        var chosenItem = pushChannelId?.let { tVRepository.getChannelItemById(it) }
                        if (chosenItem == null) {
                            chosenItem = tVRepository.getChannelItemByPosition(0, SourceDataType.DefaultType)
                        }
                        chosenItem?.let {
                            doUpdateModel(
                                state = GlobalTvModelState.PLAYER(SourceDataType.DefaultType),
                                initItem = chosenItem,
                                backStateForStack = NavigationItems.HOME
                            )
                        }
                    }
                    is CommonAction.SelectPlayerByIdAction -> {
                        // selectSpecialChannelAction can return without changes when no start
                        // channel is configured or found, but doItAfterActionFinished is called in
                        // every case.
                        selectSpecialChannelAction()
                        (event.action as CommonAction.SelectPlayerByIdAction).doItAfterActionFinished()
                    }
                    is CommonAction.UpdateScreenState -> {
                        clearBeforeSetup()
                        formStartEvent()
                    }
                }
            }
            is BrainEvent.DeepLinkEvent -> {
                when (val deepLink = event.deepLink) {
                    is DeepLink.ContentItem -> {
                        // A content deep link opens the player in the all-channels category.
                        // postAction(false) is sent when the channel or that category is missing,
                        // and then the model is not reset.
                        val channelItem = tVRepository.getChannelItemById(deepLink.id)
                        val allCategory = tVRepository.getTypesForTvMainScreen(true, true, true, false, TvType.Live)
                            .firstOrNull { it.typeId == SpecialCategoryHelper.allCategory.id }
                        if (channelItem == null || allCategory == null) {
                            event.postAction(false)
                        } else {
                            clearBeforeSetup()
                            val state = GlobalTvModelState.PLAYER(allCategory)
                            doUpdateModel(state, channelItem, event.from)
                            event.postAction(true)
                        }
                    }
                    is DeepLink.ContentCategory -> {
                        // A category deep link is matched by typeId among the main screen types
                        // and opens that category as a list.
                        val contentCategory = tVRepository.getTypesForTvMainScreen(true, true, true, false, TvType.Live)
                            .find { it.typeId == deepLink.categoryId }
                        if (contentCategory == null) {
                            event.postAction(false)
                        } else {
                            clearBeforeSetup()
                            val state = GlobalTvModelState.LIST(contentCategory, null)
                            doUpdateModel(state, null, event.from)
                            event.postAction(true)
                        }
                    }
                    is DeepLink.Module -> {
                        // A module deep link only resets the TV state to the default main screen.
                        clearBeforeSetup()
                        event.postAction(true)
                    }
                    is DeepLink.Shelf -> {
                        // Unlike the content and category links, a shelf link resets the model
                        // before the type is checked, so a failed shelf link still leaves the
                        // default main screen.
                        clearBeforeSetup()
                        val contentCategory = tVRepository.getTypeIfValid(deepLink.type)
                        if (contentCategory == null) {
                            event.postAction(false)
                        } else {
                            val state = GlobalTvModelState.LIST(contentCategory, null)
                            doUpdateModel(state, null, event.from)
                            event.postAction(true)
                        }
                    }
                }
            }
            is BrainEvent.ClearEvent -> {
                // Full reset: the helper reference is dropped, the state goes back to the default
                // main screen, and every paging source, the channel model and the repository data
                // are cleared.
                mediaObjectUpdateHelper = null
                val defaultTypeForStart = getDefaultType()
                model.globalTvState = GlobalTvModelState.MainScreen(null, null, defaultTypeForStart)
                pagingEngine.clearPaging()
                model.channelModel.clear()
                tVRepository.clearAll()
            }
            is BrainEvent.SseEvent -> {
                val sseDataDto = event.sseDataDto
                // A channel purchase refreshes that channel and stops when it comes back without
                // purchase info. In player state only the selected channel goes on; the media
                // object is told when it shows the changed channel, and the screen then gets the
                // updated channel.
                if (sseDataDto.type == SseContentType.CHANNEL_PURCHASE_EVENT) {
                    val channelResult = tVRepository.updateChannelItemById(sseDataDto.itemId)
                    val changedChannelItem = channelResult.data
                    val paymentInfo = changedChannelItem?.channel?.purchaseInfo ?: return
                    if (model.globalTvState is GlobalTvModelState.PLAYER) {
                        val selectedChannelId = model.channelModel.selectedChannelItem?.id
                        if (selectedChannelId != changedChannelItem?.id) return
                    }
                    val updatedChannelItem = mediaObjectUpdateHelper?.get()?.id
                    if (updatedChannelItem == changedChannelItem?.id) {
                        mediaObjectUpdateHelper?.get()?.putEvent(TordanorMediaItemUpdateEvent.UpdatePaid(isPlayerReset = false))
                    }
                    refreshEvent(CommonEvent.RefreshPaymentStateEvent(channelResult.data, null, true))
                } else if (sseDataDto.type == SseContentType.CHANNEL_SET_PURCHASE_EVENT) {
                    // A bundle purchase refreshes the bundle and writes its new purchase info into
                    // every stored paging source: row sources through updateBundleItem, bundle
                    // list sources by setting the field on the matching item. Lists therefore show
                    // the new state without a reload.
                    val bundleType = generateTvBundleCustomType()
                    val bundleResult = tVRepository.updateSingleBundleById(sseDataDto.itemId, bundleType)
                    val changedBundle = bundleResult.data
                    val paymentInfo = changedBundle?.purchaseInfo ?: return
                    pagingEngine.pagingObjectsStorage.values.forEach { source ->
                        if (source.retrieveClass() == RowWrapper::class.java) {
                            (source as? RowsPagingSource)?.updateBundleItem(paymentInfo = paymentInfo, remoteId = sseDataDto.itemId)
                        } else if (source.getDataType() is CustomBundleType) {
                            val bundleItem = source.getDataList().firstOrNull { it?.id == changedBundle?.id }
                            (bundleItem as? BundleItem)?.purchaseInfo = paymentInfo
                        }
                    }
                    // The bundle opened as the current type is a separate object from the ones in
                    // the paging sources, so it is patched here too.
                    val singleBundle = (model.globalTvState.type as? CustomBundleType)?.bundleItem
                    val singleBundleIsTheSame = singleBundle?.id == changedBundle?.id
                    if (singleBundleIsTheSame && singleBundle != null) {
                        singleBundle.purchaseInfo = paymentInfo
                    }
                    // In player state, unless the opened bundle itself changed, the event only
                    // goes on when the selected channel belongs to the bundle.
                    if (model.globalTvState is GlobalTvModelState.PLAYER && singleBundleIsTheSame.not()) {
                        val selectedChannelId = model.channelModel.selectedChannelItem?.id
                        if (changedBundle?.channelIds?.any { it == selectedChannelId } != true) return
                    }
                    val updatedChannelItem = mediaObjectUpdateHelper?.get()?.id
                    // The media object is told only when its channel id is one of the bundle's
                    // channel ids.
                    if (changedBundle?.channelIds?.any { it == updatedChannelItem } == true) {
                        mediaObjectUpdateHelper?.get()?.putEvent(TordanorMediaItemUpdateEvent.UpdatePaid(isPlayerReset = false))
                    }
                    refreshEvent(CommonEvent.RefreshPaymentStateEvent(bundleResult.data, null, true))
                }
            }
        }
    }

    private suspend fun getChannelByNumberFromStorage(number: Int, exactNumber: Boolean) {
        // The current state's search string and category define where the number is looked up;
        // exactNumber is passed on to the repository.
        val type = model.globalTvState.type
        val channelByNumber = tVRepository.getChannelItemByNumber(type.getSearchForType().searchString, type.getCategoryFromTypeTv(), number, exactNumber, type)
        // The second value of the pair found is sent, or null when the repository finds nothing.
        refreshEvent(TvEvent.RefreshSingleChannelEvent(channelByNumber?.second))
    }

    /**
     * Reads where to go back to from the back stack, with TV_MAIN_SCREEN when the stack is empty.
     * Returns inside the TV group only rebuild the model and send a start event. My list, home,
     * global search, EPG and bundle list returns navigate through masterBrain; any other previous
     * state does nothing.
     */
    private suspend fun onBack() {
        val previousState = model.channelModel.getPreviousGlobalTvState() ?: NavigationItems.TV_MAIN_SCREEN
        SPlog.d(TAG, "on back previous navItem $previousState")
        val state = model.globalTvState
        var selectAction: CommonAction.SelectAction? = null
        // false when the channel opened from the EPG is locked by a pin code
        var isNotLocked = true
        when {
            TV_GROUP.contains(previousState) -> {
                val backState = model.getStateByNavAndDataType(previousState, state.type, state.navValue)
                // Without a state for this navigation value and type, the main screen of the same
                // type is used. The null back entry makes doUpdateModel pop the last stack entry.
                doUpdateModel(backState ?: GlobalTvModelState.MainScreen(null, null, state.type), model.selectedChannelItem, null)
                formStartEvent()
            }
            MY_LIST_GROUP.contains(previousState) -> {
                selectAction = CommonAction.SelectAction(state.type, model.selectedChannelItem)
            }
            previousState == NavigationItems.HOME -> {
                // Home gets back the bundle or banner the TV screen was opened with, or else the
                // selected channel, so it can select that item again.
                val selectedItem: BaseNameEntity? = if (state.type is CustomBundleType) {
                    (state.type as CustomBundleType).bundleItem
                } else if (state.type is CustomBannerType) {
                    (state.type as CustomBannerType).bannerItem
                } else {
                    model.selectedChannelItem
                }
                selectAction = CommonAction.SelectAction(state.type, selectedItem)
            }
            previousState == NavigationItems.GLOBAL_SEARCH -> {
                selectAction = CommonAction.SelectAction(state.type, model.selectedChannelItem)
            }
            previousState == NavigationItems.EPG -> {
                // -1 is used when no channel is selected.
                isNotLocked = !PinCodeLockedUtils.isLockedChannelEnable(model.selectedChannelItem?.id ?: -1)
                selectAction = CommonAction.SelectAction(state.type, model.selectedChannelItem)
            }
        }
        // The bundle list is navigated to even though it gets no select action.
        if (selectAction != null || previousState == NavigationItems.BUNDLE_LIST) {
            // Rented and purchased types always return to the my-list main feature item, whatever
            // the previous state was.
            val featureItem = if (state.type != SourceDataType.TvRentedType && state.type != SourceDataType.TvPurchasedType) {
                getFeatureGlobalItem(previousState)
            } else {
                getFeatureGlobalItem(NavigationItems.MY_LIST_MAIN)
            }
            masterBrain.onAction(BrainAction.NavigateAction(state.navValue, previousState, featureItem, selectAction, false, isNotLocked))
        }
    }

    private suspend fun refreshTordanorMediaObject(item: ChannelItem, currentState: Boolean) {
        val type = model.globalTvState.type
        // Same key as in selectChannel and formStartEvent, so the new media object points to the
        // channel source of the current type.
        val searchKey = formDefaultPagingKey(type.getCategoryFromTypeTv().id.toString(), PagingRequestType.Default.toString(), type.getSearchForType().searchString ?: "", type)
        // With currentState true, the last playing object is reused when it belongs to the same TV
        // channel.
        val tordanorMediaObject = formTordanorMediaObject(item, currentState, searchKey) ?: return
        refreshEvent(CommonEvent.MediaObjectEvent(tordanorMediaObject))
        refreshSmartCatchupsForItem(item)
    }

    suspend fun formStartEvent() {
        // Without a valid session, only a NO_SESSION error goes to masterBrain and no event or
        // request is made.
        val config = AppConfigProvider.config
        if (config.isSessionValid.not()) {
            val onAction = BrainAction.ErrorAction(DataResult.error<Any>(internalErrorResult = InternalErrorResult.NO_SESSION))
            masterBrain.onAction(onAction)
            return
        }
        var typeForStart = model.globalTvState
        // The new TV main layout only applies on the main screen; single bundle mode also needs
        // the current type to be a bundle type.
        val isNewTvMain = typeForStart is GlobalTvModelState.MainScreen && config.isEnableNewTvMain
        val singleBundleMode = isNewTvMain && (typeForStart.type is CustomBundleType)
        val skipChannels = typeForStart is GlobalTvModelState.MainScreen
        val listForEvent: List<SourceDataType>?
        listForEvent = if (skipChannels) tVRepository.getTypesForTvMainScreen(true, true, true, false, TvType.Live) else null
        if (isNewTvMain) {
            if (listForEvent != null && listForEvent.isNotEmpty()) {
                // On the new main layout, a current type that is not among the main screen types
                // is replaced by the first one, and the model is updated to match.
                val newType = listForEvent.firstOrNull { it.typeId == typeForStart.type.typeId }
                if (newType == null) {
                    val newState = model.getUpdateState(listForEvent.first())
                    model.globalTvState = newState
                    typeForStart = model.globalTvState
                }
            }
        }
        // Key of the category rows source; it is always built for DefaultType.
        val rowsPagingKey = formRowsPagingKeyValue(true, SourceDataType.DefaultType)

        val searchKey = if (singleBundleMode) {
            // Bundle paging key: source id (none), request type, sort by, sort order and bundles type id
            "null" + PagingRequestType.BundleItem + BaseSortByValues.UPDATEDTIME.value + BaseSortOrderValues.DESC.value + systemTypeTvBundles.id
        } else {
            formDefaultPagingKey(
                typeForStart.type.getCategoryFromTypeTv().id.toString(),
                PagingRequestType.Default.toString(),
                model.globalTvState.type.getSearchForType().searchString ?: "",
                typeForStart.type
            )
        }

        // The start event carries the category list (empty outside the main screen), the rows key
        // under "2" and the channel or bundle key under "1".
        val startEvent = TvEvent.StartEvent(tvCategoryListFullInfo = listForEvent ?: listOf(), pagingInfo = mapOf("2" to rowsPagingKey, "1" to searchKey))
        refreshEvent(startEvent)
        // Requests start only 100 ms after the start event has been emitted.
        delay(100)
        val stateToRequest = typeForStart as GlobalTvModelState
        // By precedence this reads (old main screen) or single bundle mode; in both cases no
        // channels are fetched. A new main screen with a category type, a list or the player all
        // fetch channels.
        val firstResult = if (typeForStart is GlobalTvModelState.MainScreen && isNewTvMain.not() || singleBundleMode) {
            null
        } else {
            tVRepository.getTvChannels(stateToRequest.type)
        }

        val currentType = typeForStart.type
        val refreshable = if (currentType is CustomSourceType) currentType.customData.refreshable else false
        // By precedence: rebuild when the previous state is outside the TV group, or when a
        // refreshable custom type goes back to the TV main screen without a backFromScreen.
        val requestForTypeToFetch = !TV_GROUP.contains(model.channelModel.getPreviousGlobalTvState()) || refreshable && model.channelModel.getPreviousGlobalTvState() == NavigationItems.TV_MAIN_SCREEN && typeForStart.backFromScreen == null
        firstResult?.let {
            var type = typeForStart.type
            requestData(type = type, list = firstResult.data, refreshable = requestForTypeToFetch, isBundles = false)
        } ?: run {
            // Single bundle mode loads the bundle list with an empty channel list; with no first
            // result in any other mode, nothing is requested here.
            if (singleBundleMode) {
                requestData(type = typeForStart.type, list = listOf(), refreshable = refreshable, isBundles = true)
            }
        }
        // Category rows are built only on the old main screen layout, since listForEvent is null
        // outside the main screen.
        if (listForEvent != null && AppConfigProvider.config.isEnableNewTvMain.not()) {
            val processRequestForCategoriesBundles = typeForStart.backFromScreen == null
            SPlog.d("Tv_CORE_usecase", " request for category rows ")
            // On a return from another screen, the current type's id is passed as the displaying
            // hash when that type is still in the list; otherwise null.
            val listNumbers = if (processRequestForCategoriesBundles.not() && listForEvent.any { x -> x.typeId == model.globalTvState.type.typeId }) {
                model.globalTvState.type.typeId
            } else null
            // A return from another screen resends the cached rows source. Otherwise a new source
            // is built and overwrites the one stored under the same key. Rows are paged by groups
            // of categories: 25 categories with a page size of 10 give pages of 10, 10 and 5.
            pagingEngine.getRowPagingDirect(
                requestType = PagingRequestType.Default,
                request = dataRequest,
                displayingHash = listNumbers,
                contentType = RowWrapper::class.java,
                isTvMode = true,
                scope = defaultScope,
                types = listForEvent,
                isCompleteRePageNeeded = processRequestForCategoriesBundles,
                isReturnFirstAndSecondDataPage = true,
                type = SourceDataType.DefaultType,
            )
        }
    }

    /**
     * Back stack rule: a null back entry pops the last one, a back entry equal to the new state's
     * navigation value is not pushed, and any other is pushed. For example, a list state opened
     * from HOME pushes HOME. The selected channel is replaced even with null.
     */
    fun doUpdateModel(state: GlobalTvModelState, initItem: ChannelItem?, backStateForStack: NavigationItems?) {
        model.globalTvState = state
        if (backStateForStack == null) {
            model.channelModel.removeStateLastFromStack()
        } else if (backStateForStack != model.globalTvState.navValue) model.channelModel.addPreviousGlobalLiveState(backStateForStack)
        model.selectedChannelItem = initItem
    }

    suspend fun selectRecentlyChannelAction(prevState: NavigationItems) {
        // Does nothing in player state. Otherwise it chooses the recently watched channel, then
        // the first most watched one, then null, and switches to the default-type player with
        // prevState to go back to. No event is sent here.
        if (model.globalTvState is GlobalTvModelState.PLAYER) return
        model.channelModel.clear()
        var chosenItem = getRecentlyChannel()
        if (chosenItem == null) {
            val firstItem = tVRepository.getMostWatchedChannels().run {
                if (isEmpty()) {
                    null
                } else {
                    first()
                }
            }
            chosenItem = firstItem
        }
        model.channelModel.addPreviousGlobalLiveState(prevState)
        model.selectedChannelItem = chosenItem
        model.globalTvState = GlobalTvModelState.PLAYER(SourceDataType.DefaultType)
    }

    suspend fun selectSpecialChannelAction() {
        // Needs a configured start channel id that the repository knows; otherwise the model is
        // left as it is.
        val firstItem = tVRepository.getChannelItemById(AppConfigProvider.config.startChannelId ?: return) ?: return
        // Already in player state, the back stack and state are kept and only the channel changes.
        if (model.globalTvState !is GlobalTvModelState.PLAYER) {
            model.channelModel.clear()
            model.channelModel.addPreviousGlobalLiveState(NavigationItems.HOME)
            model.globalTvState = GlobalTvModelState.PLAYER(SourceDataType.DefaultType)
        }
        selectChannel(item = firstItem)
    }

    /**
     * The channel is stored and sent in every state, but a media object is built only in player
     * state; elsewhere the event carries null.
     */
    suspend fun selectChannel(item: ChannelItem?) {
        this@TvUseCase.model.selectedChannelItem = item
        var tordanorMediaObjectOrNull: TordanorMediaObject? = null
        val selectedChannelItem = this@TvUseCase.model.selectedChannelItem
        if (this@TvUseCase.model.globalTvState is GlobalTvModelState.PLAYER) {
            val firstItem = item
            val type = this@TvUseCase.model.globalTvState.type
            val searchKey = formDefaultPagingKey(type.getCategoryFromTypeTv().id.toString(), PagingRequestType.Default.toString(), type.getSearchForType().searchString ?: "", type)
            tordanorMediaObjectOrNull = formTordanorMediaObject(firstItem, false, searchKey)
        }
        refreshEvent(TvEvent.RefreshSelectChannel(item = selectedChannelItem, mediaObject = tordanorMediaObjectOrNull))
        // The player shows the channel's programmes and recordings by day.
        if (tordanorMediaObjectOrNull != null) refreshSmartCatchupsForItem(selectedChannelItem)
    }

    /**
     * Returns the last playing object when currentState is true and it is the TV object of this
     * channel. Otherwise it builds a new object for the item, or returns null for a null item.
     * contentState becomes the object's storageKey, which its controller uses to find the paging
     * source.
     */
    fun formTordanorMediaObject(item: ChannelItem?, currentState: Boolean, contentState: String): TordanorMediaObject? {
        var media: TordanorMediaObject? = mediaObjectHelper.getLastPlayingObject()
        if (currentState && (media != null) && item != null && (media.mediaAnalyticId == item.id) && media.mediaStatisticsType == MediaStatisticsType.TV) {
        } else {
            media = if (item == null) null
            else {
                val title = item.name ?: ""
                val channelLogo = item.channel.logoUrl.toString()
                val contentOpenFrom = model.globalTvState.type.defaultName
                val programName = Utils.getCurrentProgramme(item.epgData.programmeList)?.title ?: ""
                val analytics: Map<String, String> = mapOf(
                    "title" to title,
                    "channelLogoUrl" to channelLogo,
                    "contentOpenFrom" to contentOpenFrom,
                    "program_name" to programName
                )
                // Each new object gets a new update helper, and the weak reference field now
                // points to it instead of the previous one.
                TordanorMediaItemUpdateHelper(item.id).also { mediaObjectUpdateHelper = WeakReference(it) }.run {
                    TvTordanorMediaObject(
                        updateHelper = this,
                        isAutoStart = isContentAvailable(item.channel.free, item.channel.purchaseInfo).not(),
                        isTrackable = item.channel.isBlockedByAcl,
                        isSelectable = item.channel.locked,
                        contentTitle = item.name ?: "",
                        contentOpenFrom = getDataSourceNameForTv(model.globalTvState.type, model.globalTvState.type.defaultName),
                        mediaAnalyticId = item.id,
                        posterUrl = model.selectedChannelItem?.channel?.logoUrl ?: "",
                        programs = item.epgData.programmeList,
                        storageKey = contentState,
                        dataController = mediaObjectDataController,
                        isRewindAvailable = item.channel.liveRewind == true,
                        isPauseAvailable = item.channel.isFavorite,
                        mediaInfo = analytics,
                    )
                }
            }
        }
        return media
    }

    /**
     * Bundles are paged with a page size of 10000 and reloaded when refreshable is true. Channels
     * are paged from the given list, which is also stored in channelModel for a later token
     * refresh request.
     */
    fun requestData(type: SourceDataType, list: List<ChannelItem>?, refreshable: Boolean, isBundles: Boolean) {
        val listSize = list?.size
        SPlog.d(TAG, " request for dataType $type ${listSize}}")
        if (isBundles) {
            @Suppress("UNCHECKED_CAST")
            val bundlePagingEngine = pagingEngine as PagingEngine<BundleItem>
            bundlePagingEngine.getBundleItemTypePaging(
                id = null,
                scope = defaultScope,
                dataType = type,
                sortBy = BaseSortByValues.UPDATEDTIME,
                sortOrder = BaseSortOrderValues.DESC,
                pageSize = 10000,
                request = BundlesRequest(this)::invoke,
                forceReload = refreshable,
            )
        } else {
            val currentItemType = type as? CustomBundleType
            val bundleId = currentItemType?.bundleItem?.id
            val categoryFromTypeTv = type.getCategoryFromTypeTv()
            val seachDataValue = SearchData(model.globalTvState.type.getSearchForType().searchString)
            // With no bundle id the filter value is the text "null", since toString on a null Int
            // gives "null".
            val broadcastItemFilter = mapOf(bundleIdKey to bundleId.toString())
            // The list is split into pages by index. For example, 45 channels with a page size
            // of 20 give pages 0, 1 and 2 holding 20, 20 and 5 items.
            val pagesCount = list?.chunked(TV_PAGE_SIZE)?.size ?: 0
            model.channelModel.channelList = list

            pagingEngine.getDefaultPagingWithBaseItems(
                category = categoryFromTypeTv,
                q = seachDataValue,
                scope = defaultScope,
                dataType = type,
                requestType = PagingRequestType.Default,
                request = { category: BaseCategory?, _: List<SourceDataType>?, _: Map<String, String>?, page: Int?, _: Boolean?, _: String?, pageSize: Int?, pageItems: List<ChannelItem>?, _: String? ->
                    ChannelsRequest(this, model.channelModel)(page ?: 0, pageSize ?: TV_PAGE_SIZE, category ?: categoryFromTypeTv, seachDataValue, type, pageItems ?: emptyList(), listSize ?: 0, pagesCount - 1)
                },
                isCompleteRePageNeeded = refreshable,
                itemsListItemsResult = list,
                itemsPageSize = TV_PAGE_SIZE,
                additionalKeys = broadcastItemFilter,
            )
        }
    }

    /**
     * The state always ends as the main screen with the default type from getDefaultType, whatever
     * it was before.
     */
    suspend fun clearBeforeSetup() {
        model.channelModel.clear()
        val defaultTypeForStart = getDefaultType()
        model.globalTvState = GlobalTvModelState.MainScreen(null, null, defaultTypeForStart)
    }

    /**
     * Only the first recently watched entry is used, reloaded by channel id; null when the list is
     * empty or the id is no longer found.
     */
    suspend fun getRecentlyChannel(): ChannelItem? {
        return tVRepository.getRecentlyWatchedItems().run {
            if (this.isEmpty()) {
                null
            } else {
                val recentlyMetaData = first()
                tVRepository.getChannelItemById(recentlyMetaData.channel.id)
            }
        }
    }

    /**
     * Events are always emitted on the Main dispatcher, together with the model as it is now.
     */
    suspend fun refreshEvent(event: Event) = withContext(Dispatchers.Main) {
        _eventFlow.emit(TvModelValue(model, event))
    }

    /**
     * Nothing is fetched for a null item; the isTvBox setting from the config is passed on to the
     * repository.
     */
    suspend fun refreshSmartCatchupsForItem(item: ChannelItem?) {
        if (item == null) return
        val availability = tVRepository.getSmartCatchupsForChannel(item, true, AppConfigProvider.config.isTvBox)
        refreshEvent(TvEvent.RefreshCatchUpProgrammesEvent(list = availability))
    }

    companion object {
        private const val TAG = "TV_CORE_usecase"

        @JvmStatic
        fun getDefaultType(): CustomSourceType {
            val defTypeId = if (AppConfigProvider.config.isEnableNewTvMain) {
                CustomCategoryType(
                    parentType = null, category = SpecialCategoryHelper.allCategory, contentType = TvChannel, style = Style(posterSize = PosterSize.S, posterOrientation = PosterOrientation.Horizontal)
                )
            } else if (AppConfigProvider.config.isRecommendedRowsEnable) {
                CustomDataType(systemTypeRecommendedChannels)
            } else if (AppConfigProvider.config.isFeaturedEnabled) {
                CustomDataType(systemTypeTvFeatured)
            } else if (AppConfigProvider.config.isVersionMore2) {
                generateTvBundleCustomType()
            } else {
                CustomCategoryType(parentType = null, category = SpecialCategoryHelper.allCategory, contentType = TvChannel, style = Style(posterSize = PosterSize.S, posterOrientation = PosterOrientation.Horizontal))
            }
            return defTypeId
        }
    }
}
