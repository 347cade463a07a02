/*
 * Runs the tv show part of the VOD domain. It keeps one TvShowModel holding the screen state, a
 * navigation stack and the selected show, season and episode, and turns actions, brain events and
 * server-sent purchase events into paging requests and emitted model values. Paging sources are
 * cached in pagingEngine.pagingObjectsStorage under keys from the form*PagingKey helpers; a
 * request reuses a cached source unless told to rebuild it, while deep links and purchases remove
 * or patch entries. State changes go through doUpdateModel before formStartEvent or requestData
 * run, since both read model.getTvShowGlobalState(). Every outbound change goes out through
 * refreshEvent on eventFlow.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DeepAction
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
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.generateTvShowBundleCustomType
import com.tordanor.android.base_core.domain.getCategoryFromTypeTvShow
import com.tordanor.android.base_core.domain.getDataSourceNameForTvShow
import com.tordanor.android.base_core.domain.defaultVodStyle
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.systemTypeTvShowFeatured
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.PagingSourceNotification
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.paging.default_environment.formEpisodesPagingKey
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
import com.tordanor.android.base_core.paging.default_environment.formSeasonPagingKey
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest
import com.tordanor.android.base_core.paging.row_paging.updateBundleItem
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseContentType
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.VodRepository
import com.tordanor.android.vod_core.formSubCategoryTypes
import com.tordanor.android.vod_core.tv_show.entity.TvShowEvent
import com.tordanor.android.vod_core.tv_show.entity.TvShowModelValue
import com.tordanor.android.vod_core.tv_show.paging.PagingTvShowRequestEngine
import com.tordanor.android.vod_core.tv_show.paging.PagingTvShowRequestOptions
import com.tordanor.android.vod_core.tv_show.paging.PagingTvShowSeasonRequestOptions
import com.tordanor.android.vod_core.tv_show.paging.getTvShowEpisodeTypePaging

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Several paths cast repository to VodRepositoryImpl, so those paths require that implementation.
 */
class TvShowUseCase(
    internal val repository: VodRepository,
    internal val masterBrain: MasterBrain,
    internal val mediaObjectHelper: MediaObjectHelper
) : BaseUseCase {

    /**
     * onAction, the paging sends and the season refresh event all launch their work in this scope.
     */
    val scope = DefaultDomainScope()
    /**
     * The one mutable state shared by every method here; refreshEvent sends it with each event, so
     * it must be updated before an event is emitted.
     */
    val model = TvShowModel()
    internal val minLengthForSaveLastPlayPosition = 60_000

    /**
     * Picks the type used whenever the Main state is rebuilt. The checks run in order, so with
     * both isFeaturedEnabled and isVersionMore2 set, the result is
     * CustomDataType(systemTypeTvShowFeatured); with neither set, it is the all-tv-show category
     * with small vertical posters.
     */
    private fun getDefaultType(): CustomSourceType {
        return if (AppConfigProvider.config.isFeaturedEnabled) {
            CustomSourceType.CustomDataType(systemTypeTvShowFeatured)
        } else if (AppConfigProvider.config.isVersionMore2) {
            generateTvShowBundleCustomType(null)
        } else {
            CustomSourceType.CustomCategoryType(null, SpecialCategoryHelper.allTvShowCategory, CustomContentType.TvShow, Style(PosterSize.S, PosterOrientation.Vertical))
        }
    }

    /**
     * Each request object is built with this use case. tvShowRequest serves both the flat show
     * paging and the rows request; the season and episode requests serve the season and episode
     * paging.
     */
    private val tvShowRequest: TvShowRequest = TvShowRequest(this)
    private val tvShowSeasonRequest: TvShowSeasonRequest = TvShowSeasonRequest(this)
    internal val tvShowEpisodeRequest: TvShowEpisodeRequest = TvShowEpisodeRequest(this)
    /**
     * Holds every paging source of this class in pagingObjectsStorage, keyed by paging key; its
     * threads and pagingOptions values are passed into each request options object and source
     * built here.
     */
    val pagingEngine = PagingEngine<BaseIdEntity>(DefaultPagingOptions(), 4)

    /**
     * Used only by the rows engine in requestRowsData. It must stay below tvShowRequest, because
     * Kotlin initialises properties in declaration order and would otherwise read a field that is
     * still null.
     */
    private val dataRequest = formRowsRequest(formSingleRowRequest(tvShowRequest), formMultiRowRequest(tvShowRequest))

    /**
     * No replay, a buffer of three and DROP_OLDEST, so tryEmit never fails. A value emitted with
     * no collector is lost, and if a fourth value arrives while three still wait for a slow
     * collector, the first of them is dropped.
     */
    private val _eventFlow = MutableSharedFlow<TvShowModelValue>(0, 3, BufferOverflow.DROP_OLDEST)
    val eventFlow: SharedFlow<TvShowModelValue> = _eventFlow

    /**
     * Weak, so the media object built in formTordanorMediaObject owns the helper. Once it is gone,
     * get() returns null and purchase events no longer reach the player.
     */
    internal var mediaObjectUpdateHelper: WeakReference<TvShowTordanorMediaUpdateHelper>? = null

    // Restores the previously selected tv show once the shows list has loaded
    private val restoreSelectedTvShowItemLambda: (BaseIdEntity?) -> Unit = { item ->
        // Only the list of the latest shows restores a selection; the player, the preview, the
        // category and main screens keep theirs.
        val state = model.getTvShowGlobalState()
        if (state is TvShowModel.GlobalTvShowModelState.List && state.type.typeId == SpecialCategoryHelper.LATEST_TV_SHOW_CATEGORY_ID) {
            (item as? TvShow)?.let { model.selectedTvShowItem = it }
        }
    }

    /**
     * The same controller instance goes into every media object built by formTordanorMediaObject.
     */
    private val mediaObjectDataController: MediaObjectDataController = MediaObjectDataController(this)

    /**
     * Drops every cached paging source and the three selections, but keeps the global state and
     * the navigation stack.
     */
    private fun clearAll() {
        pagingEngine.clearPaging()
        model.selectedEpisodeItem = null
        model.selectedSeasonItem = null
        model.selectedTvShowItem = null
    }

    /**
     * Resets the selections, the trailer flag and the trailer position to 0. Paging sources, the
     * state and the stack are left as they are.
     */
    private fun clearModelValues() {
        model.isLastRequestetUrlTrailer = false
        model.selectedEpisodeItem = null
        model.selectedTvShowItem = null
        model.selectedSeasonItem = null
        model.setTrailerPosirion(0L)
    }

    /**
     * Gives a deep link setup a clean start: an empty stack and a Main state with the default
     * type, so the event.from item pushed afterwards is the only entry.
     */
    private fun clearValuesBeforeSetup() {
        model.clearStateStack()
        clearModelValues()
        model.setGlobalTvShowState(TvShowModel.GlobalTvShowModelState.Main(false, false, null, getDefaultType()))
    }

    /**
     * Writes the new state and selections in one place, then either adjusts the navigation stack
     * or reloads data. When isNavChange is false, only the stack changes. When it is true, the
     * stack is left alone and requestData runs for the state's type.
     */
    internal fun doUpdateModel(
        episode: TvShowEpisode?,
        season: TvShowSeason?,
        tvShow: TvShow?,
        stateModel: TvShowModel.GlobalTvShowModelState,
        newStackNavItem: NavigationItems?,
        isTrailerActive: Boolean,
        isNeedSavePrevNavItem: Boolean
    ) {
        // True when the new stack item equals the state's own navItem. With newStackNavItem null,
        // as onInternalAction passes it, the check is true only when navItem is also null.
        val isNavChange = newStackNavItem == stateModel.navItem
        model.isLastRequestetUrlTrailer = isTrailerActive
        model.setGlobalTvShowState(stateModel)
        model.selectedTvShowItem = tvShow
        model.selectedSeasonItem = season
        model.selectedEpisodeItem = episode

        // A non-null item is pushed. With a null item and isNeedSavePrevNavItem true, the top
        // entry is popped only if it equals the current nav item; with it false, the top entry is
        // always popped.
        if (isNavChange.not()) {
            if (newStackNavItem != null) {
                model.addPreviousGlobalVodState(newStackNavItem)
            } else {
                if (isNeedSavePrevNavItem) {
                    if (model.getPreviousGlobalState() == model.getTvShowGlobalState().navItem) model.removeStateLastFromStack()
                } else model.removeStateLastFromStack()
            }
        }

        if (isNavChange) {
            // Non-custom types and a null customData both count as not refreshable.
            val isRefreshable = (stateModel.type as? CustomSourceType)?.customData?.refreshable ?: false
            // && binds tighter than ||, so this reads: previous HOME, or previous MY_LIST_MAIN, or
            // (refreshable and previous TV_SHOW and no backFromScreen). For example, previous
            // TV_SHOW, refreshable, with backFromScreen set gives false, and the cached source is
            // reused.
            val needToRefreshData =
                model.getPreviousGlobalState() == NavigationItems.HOME ||
                        model.getPreviousGlobalState() == NavigationItems.MY_LIST_MAIN || isRefreshable && model.getPreviousGlobalState() == NavigationItems.TV_SHOW &&
                        (model.getTvShowGlobalState().backFromScreen == null)
            // A true second argument makes requestData build a new source instead of resending the
            // cached one.
            requestData(stateModel.type, needToRefreshData)
        }
    }

    /**
     * Returns null unless a show is given together with either the trailer flag or an episode.
     * Each value takes the episode's field when there is one and falls back to the show's. For a
     * trailer without an episode, the id and title come from the show, and the play position comes
     * from model.trailerPosition, or 0.
     */
    fun formTordanorMediaObject(selectedTvShow: TvShow?, selectedEpisode: TvShowEpisode?, selectedSeasonId: Int?, isTrailer: Boolean, pagingKey: String?): TvShowTordanorMediaObject? {
        var tvShowTordanorMediaObject: TvShowTordanorMediaObject? = null
        if (selectedTvShow != null && (isTrailer || selectedEpisode != null)) {
            // An episode id takes precedence over the show id. This id is what the purchase
            // handlers compare against mediaObjectUpdateHelper.
            val mediaObjectHelperId = selectedEpisode?.id ?: selectedTvShow.id
            val updateHelper = TvShowTordanorMediaUpdateHelper(mediaObjectHelperId, selectedTvShow.id, selectedSeasonId)
            // Each new media object replaces the helper that purchase events target, so only the
            // most recently built object receives UpdatePaid.
            mediaObjectUpdateHelper = WeakReference(updateHelper)
            tvShowTordanorMediaObject = TvShowTordanorMediaObject(
                updateHelper = updateHelper,
                id = mediaObjectHelperId,
                isTrailer = isTrailer,
                pagingKey = pagingKey,
                dataController = mediaObjectDataController,
                showId = selectedTvShow.id,
                seasonId = selectedSeasonId,
                mediaTitle = selectedEpisode?.name ?: selectedTvShow.name,
                dataSourceFrom = getDataSourceNameForTvShow(model.getTvShowGlobalState().type, model.getTvShowGlobalState().type.defaultName),
                mediaType = MediaStatisticsType.TvSHOW,
                isBlocked = selectedTvShow.isLocked,
                isBlockedByAcl = selectedTvShow.isBlockedByAcl,
                isDisabled = if (isTrailer) {
                    // A trailer is never disabled. For an episode, availability is decided by the
                    // free flag and purchaseInfo, taken from the episode when present and
                    // otherwise from the show.
                    false
                } else {
                    isContentAvailable(selectedEpisode?.free ?: selectedTvShow.free, selectedEpisode?.purchaseInfo ?: selectedTvShow.purchaseInfo).not()
                },
                mediaTypeForContract = StreamType.Vod,
                posterPortrait = selectedEpisode?.portraitImageUrl ?: selectedTvShow.portraitImageUrl ?: "",
                posterLandscape = selectedEpisode?.landscapeImageUrl ?: selectedTvShow.landscapeImageUrl ?: "",
                mediaDescription = selectedEpisode?.description ?: selectedTvShow.description,
                lastPlayPosition = if (isTrailer) (model.trailerPosition ?: 0L) else (selectedEpisode?.latestPosition ?: 0L),
                parentalLocked = selectedTvShow.isFavorite,
                customData = mapOf(
                    "title" to selectedTvShow.name,
                    "directors" to selectedEpisode?.directors,
                    "stars" to selectedEpisode?.stars,
                    "contentOpenFrom" to model.getTvShowGlobalState().type.defaultName,
                    "season" to model.selectedSeasonItem?.name,
                    "seasonDisplayNumber" to model.selectedSeasonItem?.number,
                    "seasonId" to (selectedSeasonId?.toString() ?: ""),
                    "showId" to (selectedTvShow.id.toString()),
                    "episode" to selectedEpisode?.displayNumber.toString(),
                    "total_duration" to selectedEpisode?.length
                )
            )
        }

        return tvShowTordanorMediaObject
    }

    /**
     * Chooses the loading step for the current state, emits StartEvent carrying the paging key
     * that step uses, then runs the step. The load runs 150 ms after the start event has been
     * emitted.
     */
    suspend fun formStartEvent() {
        if (AppConfigProvider.config.isSessionValid.not()) {
            // Without a valid session, the NO_SESSION error goes to masterBrain and nothing is
            // emitted or loaded.
            masterBrain.onAction(BrainAction.ErrorAction(DataResult.error(internalErrorResult = InternalErrorResult.NO_SESSION)))
            return
        }
        val globalTvShowState = model.getTvShowGlobalState()
        var onDemandPagingKey: String? = null
        var updateSubCatKey: String? = null
        // Each branch returns a suspend lambda, so the keys are computed before StartEvent but the
        // loading itself runs after it.
        val action: suspend () -> Unit = when (globalTvShowState) {
            is TvShowModel.GlobalTvShowModelState.Main -> {
                val vodService = repository as VodRepositoryImpl
                val types = vodService.getTypesForTvShowsMainScreen()
                updateSubCatKey = formRowsPagingKeyValue(true, null)
                suspend {
                    requestRowsData(false, types, true, globalTvShowState.type)
                }
            }

            is TvShowModel.GlobalTvShowModelState.CategoryContent -> {
                // Category content is shown as rows of the parent type's subcategories, keyed by
                // that parent.
                val parentType = globalTvShowState.type.getParentType()
                val subCategoryTypes = formSubCategoryTypes(parentType, CustomContentType.TvShow)
                updateSubCatKey = formRowsPagingKeyValue(false, parentType)
                suspend {
                    requestRowsData(false, subCategoryTypes, false, parentType)
                }
            }

            else -> {
                // The key is built with the same arguments requestData uses, so the key sent in
                // StartEvent names the source that requestData stores.
                onDemandPagingKey = formDefaultPagingKey(globalTvShowState.type.typeId.toString(), PagingRequestType.TvShow.toString(), globalTvShowState.type.getSearchForType().searchString ?: "", globalTvShowState.type)
                suspend {
                    requestData(globalTvShowState.type, false)
                }
            }
        }

        // Main and CategoryContent fill only the "2" entry, and every other state fills only the
        // "1" entry; the other value stays null.
        refreshEvent(
            TvShowEvent.StartEvent(
                mapOf(
                    "2" to updateSubCatKey,
                    "1" to onDemandPagingKey
                )
            )
        )

        delay(150)
        action.invoke()
    }

    /**
     * Reacts to server-sent purchases, clearing requests, navigation setup and deep links. Event
     * types not listed here are ignored.
     */
    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.SseEvent -> {
                // Each purchase type refetches the item from the repository, then a handler
                // patches the cached data and decides whether to emit a payment refresh.
                val dto = event.sseDataDto
                val metaData = dto.metadata
                when (dto.type) {
                    SseContentType.EPISODE_PURCHASE_EVENT -> {
                        // Episode and season purchases need tvShowId in the metadata. Without it,
                        // return leaves onBrainEvent and the event is dropped.
                        val id = metaData?.tvShowId ?: return
                        val itemId = dto.itemId
                        val seasonId = dto.metadata?.seasonId
                        val result = (repository as VodRepositoryImpl).updateSingleTvShowEpisodeById(itemId, id, seasonId)
                        handleEpisodePurchase(result, id, itemId)
                    }

                    SseContentType.SEASON_PURCHASE_EVENT -> {
                        val id = metaData?.tvShowId ?: return
                        val itemId = dto.itemId
                        val result = (repository as VodRepositoryImpl).updateSingleTvShowSeasonById(itemId, id)
                        handleSeasonPurchase(result, dto.metadata?.seasonId)
                    }

                    // For a whole-show purchase, itemId is the show id itself.
                    SseContentType.TV_SHOW_PURCHASE_EVENT -> {
                        val result = (repository as VodRepositoryImpl).updateSingleTvShowById(dto.itemId)
                        handleTvShowPurchase(result, dto.itemId)
                    }

                    SseContentType.TV_SHOW_SET_PURCHASE_EVENT -> {
                        val result = (repository as VodRepositoryImpl).updateSingleBundleById(dto.itemId, generateTvShowBundleCustomType())
                        handleBundlePurchase(result, dto.itemId)
                    }

                    else -> {}
                }
            }

            is BrainEvent.ClearEvent -> {
                clearAll()
            }

            is BrainEvent.PreNavigationSetupEvent -> {
                // Selections survive only while the current state's type is a search type; the
                // stack is cleared in every case.
                if (model.getTvShowGlobalState().type !is CustomSourceType.CustomSearchType) {
                    clearModelValues()
                }
                model.clearStateStack()
                // Only UpdateModelAction applies a new state. A search target is logged to
                // analytics when an engine is set, and a Player target first clears the last tv
                // show media statistics.
                if (event.action is TvShowAction.UpdateModelAction) {
                    val action = event.action as TvShowAction.UpdateModelAction

                    if (action.state.type is CustomSourceType.CustomSearchType) {
                        val analyticsEngine = AnalyticsEngineProvider.analyticsEngine
                        if (analyticsEngine != null) {
                            val searchString = action.state.type.getSearchForType().searchString
                            analyticsEngine.onEvent(AnalyticsEvent.Search(AnalyticsContentType.TvShow, searchString ?: ""))
                        }
                    }
                    if (action.state is TvShowModel.GlobalTvShowModelState.Player) {
                        mediaObjectHelper.clearLastByType(MediaStatisticsType.TvSHOW)
                    }
                    // newStackItem is pushed onto the stack that was just emptied.
                    doUpdateModel(action.selectedEpisode, action.selectedSeason, action.selectedTvShow, action.state, action.newStackItem, action.isTrailerActive, false)
                }
            }

            is BrainEvent.PreNavigationClearingEvent -> {
                // These are the same steps as clearValuesBeforeSetup, written out inline.
                model.clearStateStack()
                clearModelValues()
                model.setGlobalTvShowState(TvShowModel.GlobalTvShowModelState.Main(false, false, null, getDefaultType()))
            }

            is BrainEvent.DeepLinkEvent -> {
                // Each handled link reports success or failure through postAction; other link
                // types get no postAction.
                val deepLink = event.deepLink
                when (deepLink) {
                    is DeepLink.ContentCategory -> {
                        val vodService = repository as VodRepositoryImpl
                        val types = vodService.getTypesForTvShowsMainScreen()
                        // The category is looked up by id among the main screen types; an unknown
                        // id fails the link.
                        val type = types.firstOrNull { it.typeId == deepLink.categoryId }
                        if (type == null) {
                            event.postAction(false)
                            return
                        }
                        // With a subcategory id, the list shows that subcategory; without one, it
                        // shows the whole type. An unknown subcategory fails the link.
                        if (deepLink.subCategoryId != null) {
                            val subCategories = type.getCategoryFromTypeTvShow().subCategories
                            val category = subCategories?.firstOrNull { it.id == deepLink.subCategoryId }
                            if (category != null) {
                                clearValuesBeforeSetup()

                                val vodModelState =
                                    TvShowModel.GlobalTvShowModelState.List(
                                        type = CustomSourceType.CustomSubCategoryType(
                                            category = category,
                                            contentType = CustomContentType.TvShow
                                        )
                                    )
                                doUpdateModel(null, null, null, vodModelState, event.from, false, false)
                                event.postAction(true)
                            } else {
                                event.postAction(false)
                            }
                        } else {
                            clearValuesBeforeSetup()

                            val vodModelState = TvShowModel.GlobalTvShowModelState.List(type)
                            doUpdateModel(null, null, null, vodModelState, event.from, false, false)
                            event.postAction(true)
                        }
                    }

                    is DeepLink.ContentItem -> {
                        // The show, season and episode are fetched independently, and any
                        // exception turns into null, so a bad season or episode id still leaves
                        // the show to open.
                        val tvShow: TvShow? = try {
                            (repository as VodRepositoryImpl).getTvShowSingleItem(deepLink.id)
                        } catch (e: Exception) {
                            null
                        }

                        val season: TvShowSeason? = if (deepLink.seasonId == null) null
                        else try {
                            (repository as VodRepositoryImpl).getTvShowSeasonSingle(deepLink.id, deepLink.seasonId!!)
                        } catch (e: Exception) {
                            null
                        }

                        val episode: TvShowEpisode? = if (deepLink.episodeId == null) null
                        else try {
                            (repository as VodRepositoryImpl).getTvShowEpisodeSingle(deepLink.id, deepLink.episodeId!!, deepLink.seasonId)
                        } catch (e: Exception) {
                            null
                        }

                        // A missing item counts as free. The deepest item that loaded decides: the
                        // episode if present, else the season, else the show. For example, a
                        // failed episode fetch with an unpaid season loaded gives false.
                        val isAvailableInEpisode = isContentAvailable(episode?.free ?: true, episode?.purchaseInfo)
                        val isAvailableInSeason = isContentAvailable(season?.free ?: true, season?.purchaseInfo)
                        val isAvailableInTvShow = isContentAvailable(tvShow?.free ?: true, tvShow?.purchaseInfo)
                        val isAvailable =
                            if (episode == null) {
                                if (season != null) isAvailableInSeason else isAvailableInTvShow
                            } else {
                                isAvailableInEpisode
                            }

                        // A link without a loadable show fails, even if a season or episode
                        // loaded.
                        if (tvShow == null) {
                            event.postAction(false)
                            return
                        }
                        // Wraps the show id in a CustomData with Mixed content and
                        // defaultVodStyle; this type keys the new state and the paging sources.
                        val customType = CustomSourceType.CustomDataType(
                            customData = CustomData(tvShow.id, "", "", CustomContentType.Mixed, "", false, defaultVodStyle, false, "")
                        )

                        clearValuesBeforeSetup()

                        // The link opens Player when it asks to play or names a loaded episode,
                        // and only if that content is available. Otherwise it opens Preview; for
                        // example, an unpaid episode link lands on Preview.
                        val type =
                            if ((deepLink.action == DeepAction.Play || episode != null) && isAvailable) TvShowModel.GlobalTvShowModelState.Player(customType)
                            else TvShowModel.GlobalTvShowModelState.Preview(customType)
                        doUpdateModel(episode, season, tvShow, type, event.from, false, false)

                        // Removes the cached all-shows, season and episode sources for this show,
                        // so they load again. The keys are built after doUpdateModel, so they read
                        // the new state's search data.
                        val defAllTvShowNotRealKey = formDefaultPagingKey(SpecialCategoryHelper.allTvShowCategory.id.toString(), PagingRequestType.TvShow.toString(), "", customType)
                        pagingEngine.removeByKey(defAllTvShowNotRealKey)

                        if (season != null) {
                            val seasonKey = formSeasonPagingKey(tvShow.id, model.getTvShowGlobalState().type.getSearchForType())
                            pagingEngine.removeByKey(seasonKey)
                        }
                        if (episode != null) {
                            val episodeKey = formEpisodesPagingKey(tvShow.id, season?.id, model.getTvShowGlobalState().type.getSearchForType())
                            pagingEngine.removeByKey(episodeKey)
                        }
                        event.postAction(true)
                    }

                    is DeepLink.Module -> {
                        // A module link only resets the state to Main.
                        clearValuesBeforeSetup()
                        event.postAction(true)
                    }

                    is DeepLink.Shelf -> {
                        val vodService = repository as VodRepositoryImpl
                        // getTypeIfValid returns null for a type it does not accept, and the link
                        // then fails.
                        val typeExist = vodService.getTypeIfValid(deepLink.type)
                        if (typeExist != null) {
                            clearValuesBeforeSetup()
                            val selectAction = TvShowModel.GlobalTvShowModelState.List(typeExist)
                            doUpdateModel(null, null, null, selectAction, event.from, isTrailerActive = false, isNeedSavePrevNavItem = false)
                            event.postAction(true)
                        } else event.postAction(false)
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * Ignores the event when the refetch gives no episode or no purchase info. Outside Preview and
     * Player the refresh is always emitted. In Preview it needs the selected show to match; in
     * Player, both the show and the selected episode must match. For example, Player on the same
     * show but another episode emits nothing.
     */
    private suspend fun handleEpisodePurchase(result: DataResult<*>, tvShowId: Int, itemId: Int) {
        val episode = (result.data as TvShowEpisode?) ?: return
        episode.purchaseInfo ?: return

        val isPlayer = model.getTvShowGlobalState() is TvShowModel.GlobalTvShowModelState.Player
        val isPreview = model.getTvShowGlobalState() is TvShowModel.GlobalTvShowModelState.Preview
        val equalsBySelectedAndEvent = model.selectedTvShowItem?.id == tvShowId
        val selectedEpisode = model.selectedEpisodeItem

        val isUserCanSuchProcess = isPreview || isPlayer
        val isNeedRefreshCurrentById = (isPreview && equalsBySelectedAndEvent)
        val isNeedRefreshCurrentByRefreshableRelation = isPlayer && equalsBySelectedAndEvent && selectedEpisode != null && selectedEpisode.id == itemId

        val isUserCanUseEvent = !isUserCanSuchProcess || (isNeedRefreshCurrentById || isNeedRefreshCurrentByRefreshableRelation)
        if (isUserCanUseEvent) {
            refreshEvent(CommonEvent.RefreshPaymentStateEvent(result.data as BaseNameEntity, null, true))
        }

        // Only the media object whose helper id equals the purchased episode's id is told it is
        // paid; a collected helper yields null and matches nothing.
        val updateIdEpisodeItem = mediaObjectUpdateHelper?.get()?.id
        val newEpisodeItemId = (result.data as? TvShowEpisode)?.id
        if (updateIdEpisodeItem == newEpisodeItemId) {
            mediaObjectUpdateHelper?.get()?.putEvent(TordanorMediaItemUpdateEvent.UpdatePaid(false))
        }
    }

    /**
     * Reacts only in Player when the selected season id equals the metadata season id. A null
     * metadata id matches when no season is selected. Paging sources and the media object are not
     * touched here.
     */
    private suspend fun handleSeasonPurchase(result: DataResult<*>, seasonId: Int?) {
        val season = (result.data as TvShowSeason?) ?: return
        season.purchaseInfo ?: return

        val isPlayer = model.getTvShowGlobalState() is TvShowModel.GlobalTvShowModelState.Player
        val isCurrentSeason = model.selectedSeasonItem?.id == seasonId

        val isUserCanUseEvent = isPlayer && isCurrentSeason
        if (isUserCanUseEvent) {
            refreshEvent(CommonEvent.RefreshPaymentStateEvent(result.data as BaseNameEntity, null, true))
        }
    }

    private suspend fun handleTvShowPurchase(result: DataResult<*>, itemId: Int) {
        // Patches the show in every cached source, flat and row based, with the refetched purchase
        // info.
        pagingEngine.pagingObjectsStorage.values.forEach { source ->
            updateItemInPagingSources(source, (result.data as TvShow?)?.purchaseInfo, itemId)
        }

        val tvShow = (result.data as TvShow?) ?: return
        tvShow.purchaseInfo ?: return

        // Outside Preview and Player the refresh is always emitted; inside them, only when the
        // purchased show is the selected one.
        val isPlayer = model.getTvShowGlobalState() is TvShowModel.GlobalTvShowModelState.Player
        val isPreview = model.getTvShowGlobalState() is TvShowModel.GlobalTvShowModelState.Preview
        val isCurrentTvShow = (model.selectedTvShowItem?.id == itemId)

        val isUserCanSuchProcess = isPreview || isPlayer
        val isUserCanUseEventForUpdatePaymentState = !isUserCanSuchProcess || isCurrentTvShow
        if (isUserCanUseEventForUpdatePaymentState) {
            refreshEvent(CommonEvent.RefreshPaymentStateEvent(result.data as BaseNameEntity, null, true))
        }
    }

    /**
     * Fetches the bundle, then in order: patches the bundle item in row and bundle sources,
     * refetches each show in it, writes the bundle's purchase info onto those shows in every
     * source, marks a playing item as paid, updates the open bundle state, and decides on the
     * payment refresh.
     */
    private suspend fun handleBundlePurchase(result: DataResult<*>, itemId: Int) {
        val bundle = (result.data as BundleItem?) ?: return
        val purchaseInfo = bundle.purchaseInfo ?: return

        // Row sources patch through updateBundleItem. Flat sources of a bundle type patch the
        // first entry with the bundle's id, if it is a BundleItem.
        pagingEngine.pagingObjectsStorage.values.forEach { source ->
            if (source.retrieveClass() == RowWrapper::class.java) {
                (source as? RowsPagingSource)?.let {
                    it.updateBundleItem(purchaseInfo, itemId)
                }
            } else if (source.dataType is CustomSourceType.CustomBundleType) {
                (source.dataList.firstOrNull { (it as BaseIdEntity?)?.id == bundle.id } as? BundleItem)?.purchaseInfo = purchaseInfo
            }
        }

        // The refetched shows are not used here; the following loop writes the bundle's purchase
        // info onto them directly.
        bundle.tvShowIds?.forEach {
            (repository as VodRepositoryImpl).updateSingleTvShowById(it)
        }

        pagingEngine.pagingObjectsStorage.values.forEach { source ->
            updateItemInPagingSourcesForBundleContent(source, bundle.purchaseInfo, bundle.tvShowIds ?: emptyList())
        }

        // vodIds is checked against the current media helper id, which is an episode id or a show
        // id.
        bundle.vodIds?.let {
            if (it.contains(mediaObjectUpdateHelper?.get()?.id)) {
                mediaObjectUpdateHelper?.get()?.putEvent(TordanorMediaItemUpdateEvent.UpdatePaid(false))
            }
        }

        // When the open state is this bundle, its item gets the new purchase info in place.
        val currentBundleItem = (model.getTvShowGlobalState().type as? CustomSourceType.CustomBundleType)?.bundleItem
        val isCurrentTvShowBundle = currentBundleItem?.id == bundle.id
        if (isCurrentTvShowBundle && currentBundleItem != null) {
            currentBundleItem.purchaseInfo = purchaseInfo
        }
        val isPlayer = model.getTvShowGlobalState() is TvShowModel.GlobalTvShowModelState.Player
        val isPreview = model.getTvShowGlobalState() is TvShowModel.GlobalTvShowModelState.Preview

        val isUserCanSuchProcess = isPreview || isPlayer
        // Outside Preview and Player the refresh is always emitted; inside them, only when the
        // selected show belongs to the bundle or the open state is this bundle.
        val isUserCanUseEventForUpdatePaymentState = !isUserCanSuchProcess || bundle.tvShowIds?.contains(model.selectedTvShowItem?.id) == true || isCurrentTvShowBundle
        if (isUserCanUseEventForUpdatePaymentState) {
            refreshEvent(CommonEvent.RefreshPaymentStateEvent(result.data as BaseNameEntity, null, true))
        }
    }

    /**
     * Returns at once; each action is handled in its own coroutine launched in scope. State
     * switching actions go through onInternalAction, which keeps the current selections.
     */
    override fun onAction(action: Action) {
        scope.launch {
            when (action) {
                is CommonAction.RefreshFromData -> {
                    // Unlike RefreshBackFromFragmentMerge below, this keeps the paging cache but
                    // resets the stack and selections.
                    model.isLastRequestetUrlTrailer = false
                    clearValuesBeforeSetup()
                    onInternalAction(TvShowModel.GlobalTvShowModelState.Main(false, false, null, getDefaultType()))
                }

                is CommonAction.RefreshBackFromFragmentMerge -> {
                    // Clears all paging first, then starts again from the Main state (the model's
                    // Main state keeps no screen to refresh from).
                    clearAll()
                    onInternalAction(TvShowModel.GlobalTvShowModelState.Main(false, false, null, getDefaultType()))
                }

                is TvShowAction.PlayerRequestContentAction -> {
                    // Player and Preview requests keep the selected show, season and episode,
                    // because onInternalAction passes the model's current ones.
                    onInternalAction(TvShowModel.GlobalTvShowModelState.Player(type = action.sourceType))
                }

                is CommonAction.LifeCircle -> {
                    when (action) {
                        // Configure is the only lifecycle step acted on.
                        CommonAction.LifeCircle.Configure -> {
                            onInternalAction(TvShowModel.GlobalTvShowModelState.Main(false, false, null, getDefaultType()))
                        }
                        else -> {}
                    }
                }

                is TvShowAction.TrailerRequestAction -> {
                    onInternalAction(
                        TvShowModel.GlobalTvShowModelState.Preview(
                            action.sourceType
                        )
                    )
                }

                is TvShowAction.Clear -> clearAll()

                // The other actions are handled in runTvShowAction.
                else -> runTvShowAction(action)
            }
        }
    }

    /**
     * Chooses what to carry when leaving for another tab. For the My List group, the current type
     * and selected show are carried; for HOME, the parent type with its bundle or banner item, or
     * else the selected show; for any other tab, no action.
     */
    suspend fun onExternalAction(navItemToLeave: NavigationItems, state: TvShowModel.GlobalTvShowModelState) {
        val isMyListLeave = MY_LIST_GROUP.contains(navItemToLeave)
        if (isMyListLeave) {
            val navigationAction = CommonAction.SelectAction(state.type, model.selectedTvShowItem)
            navigate(navigationAction, state.navItem, navItemToLeave)
        } else if (navItemToLeave == NavigationItems.HOME) {
            val parentType = state.type.getParentType()
            val action = CommonAction.SelectAction(
                parentType,
                when (parentType) {
                    is CustomSourceType.CustomBundleType -> parentType.bundleItem
                    is CustomSourceType.CustomBannerType -> parentType.bannerItem
                    else -> model.selectedTvShowItem
                }
            )
            navigate(action, state.navItem, navItemToLeave)
        } else {
            navigate(null, state.navItem, navItemToLeave)
        }
    }

    /**
     * Rented and purchased show types always resolve to the MY_LIST_MAIN feature item, whatever
     * tab was asked for; other types resolve to that tab's feature item.
     */
    internal suspend fun navigate(action: Action?, currentTab: NavigationItems, navigationTab: NavigationItems) {
        val resolvedNavigationTab = when {
            model.getTvShowGlobalState().type == SourceDataType.TvShowRentedType || model.getTvShowGlobalState().type == SourceDataType.TvShowPurchasedType -> getFeatureGlobalItem(NavigationItems.MY_LIST_MAIN)
            else -> getFeatureGlobalItem(navigationTab)
        }
        masterBrain.onAction(BrainAction.NavigateAction(currentTab, navigationTab, resolvedNavigationTab, action, false))
    }

    /**
     * With a null stack item, doUpdateModel applies its pop rule. If its nav check passes,
     * requestData runs there as well as from formStartEvent.
     */
    internal suspend fun onInternalAction(modelState: TvShowModel.GlobalTvShowModelState) {
        doUpdateModel(model.selectedEpisodeItem, model.selectedSeasonItem, model.selectedTvShowItem, modelState, null, false, false)
        formStartEvent()
    }

    // Loads seasons or episodes of the selected tv show for the preview and player screens
    internal fun refreshTvShowEnvironmentIfNeeded(tvShow: TvShow?) {
        // Returns without loading for a null show, id -1, an ACL-blocked show, any state other
        // than Preview or Player, or no selected show.
        if (tvShow == null || tvShow.id == -1 || tvShow.isBlockedByAcl) return
        if (model.getTvShowGlobalState() !is TvShowModel.GlobalTvShowModelState.Preview && model.getTvShowGlobalState() !is TvShowModel.GlobalTvShowModelState.Player) return
        val selectedTvShowItem = model.selectedTvShowItem ?: return

        // The argument only decides between seasons and episodes; a null isWithSeason counts as no
        // seasons. The keys and requests use the id of model.selectedTvShowItem.
        if (tvShow.isWithSeason == true) {
            val searchData = model.getTvShowGlobalState().type.getSearchForType()
            // Seasons are sorted by added time ascending. A cached source is simply resent; a new
            // one gets the selected season id as purposeId.
            val sort = TvShowSort(BaseSortByValues.ADDEDTIME.value, BaseSortOrderValues.ASC.value)
            val selectedSeasonId = model.selectedSeasonItem?.id
            val seasonPagingKey = formSeasonPagingKey(selectedTvShowItem.id, searchData)
            val source = pagingEngine.pagingObjectsStorage[seasonPagingKey]
            if (source == null) {
                val options = PagingTvShowSeasonRequestOptions(searchData, sort, pagingEngine.threads, PagingRequestType.TvShowSeasons, selectedTvShowItem.id, seasonPagingKey)
                val engine = PagingTvShowRequestEngine(options, tvShowSeasonRequest)
                val seasonSource = PagingSourceImpl(engine, pagingEngine.pagingOptions, TvShowSeason::class.java, restoreSelectedItem = null, purposeId = selectedSeasonId)
                pagingEngine.pagingObjectsStorage[seasonPagingKey] = seasonSource
                pagingEngine.sendObject(seasonSource, scope)
            } else {
                pagingEngine.sendObject(source, scope)
            }
        } else {
            // Shows without seasons go straight to episodes sorted by sort order, with the
            // selected season and episode ids passed along.
            pagingEngine.getTvShowEpisodeTypePaging(
                selectedTvShowItem.id,
                model.getTvShowGlobalState().type.getSearchForType(),
                scope,
                TvShowSort(BaseSortByValues.SORT_ORDER.value, BaseSortOrderValues.ASC.value),
                model.selectedSeasonItem?.id,
                tvShowEpisodeRequest,
                model.selectedEpisodeItem?.id
            )
        }
    }

    // Builds the rows paging: the types are split into pages of rows
    private fun requestRowsData(isForceRefresh: Boolean, types: List<SourceDataType>, isMainScreen: Boolean, type: SourceDataType) {
        SPlog.d("Tv_CORE_usecase", " request for category rows ")
        // initId is null when the refresh is forced, the parent type's id on the main screen, and
        // the current state's type id otherwise.
        val initId: Int? = if (isForceRefresh) {
            null
        } else if (isMainScreen) {
            type.getParentType().typeId
        } else {
            model.getTvShowGlobalState().type.typeId
        }
        val maxItemsInCategoryPageVertical = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
        // On the main screen the key always uses DefaultType, whatever type was passed.
        val pagingKey = formRowsPagingKeyValue(isMainScreen, if (isMainScreen) SourceDataType.DefaultType else type)
        val source = pagingEngine.pagingObjectsStorage[pagingKey]
        // A cached source is resent with new InitPagingParams, whose timestamp marks it as a fresh
        // request.
        if (!isForceRefresh && source != null) {
            pagingEngine.sendObject(source, scope, InitPagingParams(initId, System.currentTimeMillis()))
        } else {
            // Splits the types into pages of MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL rows each. With a
            // page size of 10, 25 types would give {0: 10 types, 1: 10 types, 2: 5 types}.
            val rows = types.chunked(maxItemsInCategoryPageVertical).mapIndexed { index, chunk -> index to chunk }.toMap()
            val options = RowRequestOptions(pagingEngine.threads, PagingRequestType.Default, pagingKey)
            val engine = RowsPagingRequestEngine(options, dataRequest, emptyMap(), rows)
            val rowsSource = RowsPagingSource(
                engine,
                DefaultPagingOptions(maxItemsInCategoryPageVertical, isWithPlaceHolders = false),
                RowWrapper::class.java,
                initId,
                true,
                null
            )
            // The engine keeps rows and shows side by side.
            @Suppress("UNCHECKED_CAST")
            val rowsPagingSource = rowsSource as PagingSource<BaseIdEntity>
            pagingEngine.pagingObjectsStorage[pagingKey] = rowsPagingSource
            pagingEngine.sendObject(rowsPagingSource, scope, InitPagingParams(initId, System.currentTimeMillis()))
        }
    }

    /**
     * Loads the flat, paged show list for a type, newest updates first. The second parameter, when
     * true, forces a new source even if one is cached under the same key.
     */
    private fun requestData(type: SourceDataType, isFromShowAction: Boolean) {
        val sort = TvShowSort(BaseSortByValues.UPDATEDTIME.value, BaseSortOrderValues.DESC.value)
        val pagingKey = formDefaultPagingKey(type.typeId.toString(), PagingRequestType.TvShow.toString(), type.getSearchForType().searchString ?: "", type)
        val source = pagingEngine.pagingObjectsStorage[pagingKey]
        if (source != null && !isFromShowAction) {
            pagingEngine.sendObject(source, scope)
        } else {
            // Before rebuilding, removeNotValidPaging runs for the type, then the new source
            // replaces any entry under the same key.
            pagingEngine.removeNotValidPaging(type)
            val pagingData = PagingTvShowRequestOptions(
                type.getSearchForType(),
                sort,
                type.typeId,
                pagingEngine.threads,
                PagingRequestType.TvShow,
                type,
                pagingKey
            )
            val bundleId = (type as? CustomSourceType.CustomBundleType)?.bundleItem?.id
            // A bundle type restricts the request to that bundle through the "bundleIdKey" filter;
            // other types send no filter.
            val collectionFilter = if (bundleId != null) mapOf("bundleIdKey" to bundleId.toString()) else emptyMap()
            val engine = PagingTvShowRequestEngine(pagingData, tvShowRequest, collectionFilter)
            // Search results are loaded as one large page
            val pagingOptions = if (type is CustomSourceType.CustomSearchType) DefaultPagingOptions(10000) else DefaultPagingOptions()
            // The lambda passed here restores the selected show once the list loads, as described
            // at its declaration.
            val tvShowSource = PagingSourceImpl(engine, pagingOptions, TvShow::class.java, null, restoreSelectedTvShowItemLambda)
            pagingEngine.pagingObjectsStorage[pagingKey] = tvShowSource
            pagingEngine.sendObject(tvShowSource, scope)
        }
    }

    /**
     * The season is stored before selectEpisode runs, so a media object built there uses the new
     * season's id and episode key. Its episodes then load with the selected episode id. A null
     * season loads nothing.
     */
    internal suspend fun selectSeason(season: TvShowSeason?, isNeedRefreshSeason: Boolean, episode: TvShowEpisode?) {
        model.selectedSeasonItem = season
        if (episode != null) {
            selectEpisode(episode)
        }
        if (season != null) {
            val selectedTvShowItem = model.selectedTvShowItem
            if (selectedTvShowItem != null) {
                pagingEngine.getTvShowEpisodeTypePaging(
                    selectedTvShowItem.id,
                    model.getTvShowGlobalState().type.getSearchForType(),
                    scope,
                    TvShowSort(BaseSortByValues.SORT_ORDER.value, BaseSortOrderValues.ASC.value),
                    season.id,
                    tvShowEpisodeRequest,
                    model.selectedEpisodeItem?.id
                )
            }
        }
        if (isNeedRefreshSeason) {
            // The refresh is launched in scope, so selectSeason does not wait for it to be
            // emitted.
            scope.launch {
                refreshEvent(TvShowEvent.RefreshSelectedSeasonEvent(season))
            }
        }
    }

    /**
     * A new show drops the season and episode chosen for the previous one. The paging list passes
     * its first show with its seasons or episodes to load; a show chosen on screen is announced
     * with RefreshSelectedTvShowEvent.
     */
    internal suspend fun selectTvShow(tvShow: TvShow?, isNeedRefresh: Boolean, isNeedLoadEnvironment: Boolean) {
        val oldTvShow = model.selectedTvShowItem
        model.selectedTvShowItem = tvShow
        // Compares by id, so choosing the same show again keeps its season and episode; null to
        // null also keeps them.
        if (oldTvShow?.id != tvShow?.id) {
            model.selectedSeasonItem = null
            model.selectedEpisodeItem = null
        }
        // Runs after the assignment because refreshTvShowEnvironmentIfNeeded reads
        // model.selectedTvShowItem.
        if (isNeedLoadEnvironment) refreshTvShowEnvironmentIfNeeded(tvShow)
        if (isNeedRefresh) refreshEvent(TvShowEvent.RefreshSelectedTvShowEvent(tvShow, oldTvShow))
    }

    /**
     * The old episode is read before it is replaced, so the event carries both the old and the new
     * episode.
     */
    suspend fun selectEpisode(tvShowEpisode: TvShowEpisode?) {
        val oldPagingTordanorObject = model.selectedEpisodeItem
        model.selectedEpisodeItem = tvShowEpisode

        // A media object is built only in Player state, which also replaces the weak helper used
        // by purchase events. With no selected show, the episode key uses -1 as the show id.
        val newMediaObject = if (model.getTvShowGlobalState() is TvShowModel.GlobalTvShowModelState.Player) {
            formTordanorMediaObject(
                model.selectedTvShowItem, tvShowEpisode, model.selectedSeasonItem?.id, isTrailer = false, formEpisodesPagingKey(
                    model.selectedTvShowItem?.id ?: -1,
                    model.selectedSeasonItem?.id,
                    model.getTvShowGlobalState().type.getSearchForType()
                )
            )
        } else null

        refreshEvent(
            TvShowEvent.RefreshSelectedEpisodeEvent(tvShowEpisode, oldPagingTordanorObject, newMediaObject)
        )
    }

    /**
     * Patches only the first item with the given id in a flat source, or the first such item in
     * each row of a row source, and only when that item is a TvShow.
     */
    private fun updateItemInPagingSources(source: PagingSource<*>, purchaseInfo: PurchaseInfo?, currentItemId: Int) {
        val rowSource = (source as? RowsPagingSource)
        if (rowSource == null) {
            (source.dataList.firstOrNull { it != null && (it as BaseIdEntity).id == currentItemId } as? TvShow)?.let {
                it.purchaseInfo = purchaseInfo
            }
        } else {
            rowSource.dataList.forEach { rowEntity ->
                ((rowEntity?.items?.firstOrNull { it.id == currentItemId } as? TvShow)?.purchaseInfo = purchaseInfo)
            }
        }
    }

    /**
     * The same patch as above, repeated for each id in currentItemIds, so every listed show found
     * in a source gets the bundle's purchase info.
     */
    private fun updateItemInPagingSourcesForBundleContent(source: PagingSource<*>, purchaseInfo: PurchaseInfo?, currentItemIds: List<Int>) {
        val rowSource = (source as? RowsPagingSource)
        if (rowSource == null) {
            for (bundleId in currentItemIds) {
                (source.dataList.firstOrNull { it != null && (it as BaseIdEntity).id == bundleId } as? TvShow)?.let {
                    it.purchaseInfo = purchaseInfo
                }
            }
        } else {
            rowSource.dataList.forEach { rowEntity ->
                for (bundleId in currentItemIds) {
                    ((rowEntity?.items?.firstOrNull { it.id == bundleId } as? TvShow)?.purchaseInfo = purchaseInfo)
                }
            }
        }
    }

    /**
     * Suspends the caller until it runs on Main, then emits the model together with the event.
     * Given the flow's DROP_OLDEST setting, tryEmit always succeeds.
     */
    internal suspend fun refreshEvent(event: Event) {
        withContext(Dispatchers.Main) {
            _eventFlow.tryEmit(TvShowModelValue(model, event))
        }
    }
}
