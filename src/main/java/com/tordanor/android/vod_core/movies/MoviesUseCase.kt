/*
 * Drives the films screens from actions to events. onAction launches each action in the use case's
 * scope, updates the MoviesModel state and back stack, and then either asks the master brain to
 * navigate or reloads the screen's data through formStartEvent. Data comes through the
 * PagingEngine: the main and category screens get row paging sources whose rows are filled by
 * dataRequest, and the other screens get a film paging fed by movieRequest. Results reach the UI
 * only through eventFlow, emitted on the main dispatcher with the model attached. Brain events
 * prepare the model before navigation, so the next formStartEvent loads the right screen.
 */
package com.tordanor.android.vod_core.movies

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DeepAction
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.MOVIE_GROUP
import com.tordanor.android.base_core.domain.MY_LIST_GROUP
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.generateMovieBundleCustomType
import com.tordanor.android.base_core.domain.defaultVodStyle
import com.tordanor.android.base_core.domain.getDataSourceNameForMovie
import com.tordanor.android.base_core.domain.getCategoryFromTypeMovie
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.isNoSessionError
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.systemTypeMoviesFeatured
import com.tordanor.android.base_core.domain.vod.VodProgressDto
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
import com.tordanor.android.base_core.paging.default_environment.getDefaultPaging
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseContentType
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.tv_core.DataRequest
import com.tordanor.android.vod_core.VodRepository
import com.tordanor.android.vod_core.formSubCategoryTypes
import com.tordanor.android.vod_core.movies.entity.MovieEvent
import com.tordanor.android.vod_core.movies.entity.MoviesModelValue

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
 * Films: the main screen of rows, a category's sub-category rows, a list of films, a film's
 * details and the player. The films counterpart of TvShowUseCase.
 */
class MoviesUseCase(
    val repository: VodRepository,
    val masterBrain: MasterBrain,
    val mediaObjectHelper: MediaObjectHelper
) : BaseUseCase {

    /**
     * All launched work runs here: actions, player callbacks and paging requests.
     */
    val scope = DefaultDomainScope()
    /**
     * Shared mutable state read by the data controller, the events and formStartEvent: the
     * selected film, the trailer flag and position, the global state and the back stack.
     */
    val model = MoviesModel()
    /**
     * One minute in milliseconds; see updateLatestPositionData.
     */
    private val minLengthForSaveLastPlayPosition = 60_000

    /**
     * Shared by the row and film pagings; its storage is also searched by the data controller and
     * by the purchase and progress updates. Its threads value is handed to every
     * RowRequestOptions.
     */
    val pagingEngine = PagingEngine<BaseIdEntity>(DefaultPagingOptions(), 4)

    /**
     * Row types come page by page from the map the engine holds; each row's films come from the
     * repository for that row type.
     */
    private val dataRequest = formRowsRequest(DataRequest()::invoke) { type, number ->
        val repository = repository as VodRepositoryImpl
        // The row's zero page of films. number is also used below as the count of the sub-category
        // check.
        val result = repository.getMovieZeroPageContent(number, type, true)
        // A server that can't be reached (or no longer knows the session) ends on the app's error, as a failed films list does.
        val error = (result.requestStatus as? RequestStatus.ERROR)?.internalError
        if (error.isConnectionError() || error.isNoSessionError()) masterBrain.onAction(BrainAction.ErrorAction(result as DataResult<Any>))
        var isEmptyCategory = false
        // A sub category row is empty when its first movie page has no content
        if (type is CustomSourceType.CustomSubCategoryType) {
            // Only sub category rows make this extra movie list request with page 0; every
            // other source type reports the row as not empty.
            val data = repository.getMovieList(0, number.toString(), type.typeId).data as Content<*>?
            val collection = data?.content as Collection<*>?
            if (collection == null || collection.isEmpty()) {
                // E.g. a sub-category whose page-0 list comes back null or without items is
                // flagged empty.
                isEmptyCategory = true
            }
        }
        // The row keeps the zero-page result as it came, failed or not, together with the empty
        // flag.
        RowsContentData(result as DataResult<*>, isEmptyCategory)
    }

    /**
     * No replay and three buffered events with the oldest dropped: tryEmit never suspends.
     */
    private val _eventFlow = MutableSharedFlow<MoviesModelValue>(0, 3, BufferOverflow.DROP_OLDEST)
    /**
     * Collectors see only events emitted after they subscribe.
     */
    val eventFlow: SharedFlow<MoviesModelValue> = _eventFlow

    /**
     * Weak, so the media object built in formTordanorMediaObject owns the helper.
     */
    internal var mediaObjectUpdateHelper: WeakReference<TordanorMediaItemUpdateHelper>? = null

    /**
     * One controller for every media object this use case builds.
     */
    private val mediaObjectDataController = MovieMediaObjectDataController(this)

    /**
     * The default page size, used both for the film requests and for sizing the film paging.
     */
    private val moviesPageSize = DefaultPagingOptions().pageSize

    /**
     * Loads one page of films of the list's type for the list, details and player screens. On the
     * first non-empty page, with nothing selected yet, the first film becomes the selection.
     */
    private val movieRequest: suspend (Int?, List<SourceDataType>?, Map<String, String>?, Int?, Boolean?, String?) -> PagingWrapper<BaseIdEntity> = { _, types, _, page, _, _ ->
        val type = types?.firstOrNull() ?: model.getMovieGlobalState().type
        val pageNumber = page ?: 0
        val result = try {
            // Read once, so the mixed check and the one-item list use the same film.
            val selected = model.selectedMovie
            if (type.contentType == CustomContentType.Mixed && selected != null) {
                // A film opened on its own (a mixed row, a deep link) is its own one-item list.
                DataResult.success(Content(0, 1, true, 1, true, listOf(selected), 1, 1))
            } else {
                // A result of any other type makes the cast throw, and the catch below turns that
                // into an error result.
                repository.getMovieContent(pageNumber, moviesPageSize, type) as DataResult<*>
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the paging coroutine stops; every other exception is
            // recorded and becomes an error result.
            if (e is CancellationException) throw e
            if (e !is CancellationException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            e.printStackTrace()
            DataResult.error<Any>(e.message, null, e)
        }

        if (result.requestStatus == RequestStatus.SUCCESS) {
            val content = result.data as? Content<*>
            // Only the first page may select a film, and only when nothing is selected, so later
            // pages or a return to the list keep the current selection.
            if (content?.first == true && !content.content.isNullOrEmpty() && model.selectedMovie == null) {
                selectMovie(content.content?.first() as Movie?)
            }
            // Missing fields default to not first, not last, no items, page 0 and 0 in total.
            @Suppress("UNCHECKED_CAST")
            SuccessPagingWrapper(
                content?.first ?: false,
                content?.last ?: false,
                (content?.content ?: listOf<BaseIdEntity>()) as List<BaseIdEntity>,
                content?.number ?: 0,
                content?.totalElements ?: 0,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            masterBrain.onAction(BrainAction.ErrorAction(result as DataResult<Any>))
            // The failed page goes to the master brain and comes back to the paging as an error
            // for its page number.
            ErrorPagingWrapper<BaseIdEntity>(pageNumber)
        }
    }

    /**
     * Featured films when enabled, else the films bundles on version-2 configs, else all films.
     */
    private fun getDefaultType(): SourceDataType {
        // Checked in this order, so featured wins when both flags are set.
        return if (AppConfigProvider.config.isFeaturedEnabled) {
            CustomSourceType.CustomDataType(systemTypeMoviesFeatured)
        } else if (AppConfigProvider.config.isVersionMore2) {
            generateMovieBundleCustomType(null)
        } else {
            CustomSourceType.CustomCategoryType(null, SpecialCategoryHelper.allMovieCategory, CustomContentType.Vod, Style(PosterSize.S, PosterOrientation.Vertical))
        }
    }

    /**
     * Drops every stored paging source along with the selection; the state and the stack stay.
     */
    private fun clearAll() {
        pagingEngine.clearPaging()
        model.selectedMovie = null
    }

    /**
     * Resets the selection, the trailer flag and the trailer position, but not the global state or
     * the stack.
     */
    private fun clearModelValues() {
        model.isTrailerActive = false
        model.selectedMovie = null
        model.setTrailerPosirion(0L)
    }

    private fun mainState(): MoviesModel.GlobalMoviesModelState =
        MoviesModel.GlobalMoviesModelState.Main(false, false, null, getDefaultType())

    /**
     * The stack is emptied, the values are reset and the state becomes main; deep-link callers
     * then set their target with doUpdateModel.
     */
    private fun clearValuesBeforeSetup() {
        model.clearMovieStateStack()
        clearModelValues()
        model.setGlobalMovieState(mainState())
    }

    /**
     * [newStackItem] is the screen being left: it is pushed on the back stack, unless it is the
     * new state's own screen (a new film on the same screen). Without it the top entry is popped.
     */
    private fun doUpdateModel(
        movie: Movie?,
        state: MoviesModel.GlobalMoviesModelState,
        newStackItem: NavigationItems?,
        isTrailerActive: Boolean
    ) {
        // E.g. choosing a new film on Preview with Preview as newStackItem leaves the stack
        // unchanged.
        val isSameScreen = newStackItem == state.navItem
        model.isTrailerActive = isTrailerActive
        model.setGlobalMovieState(state)
        model.selectedMovie = movie
        if (!isSameScreen) {
            // A null newStackItem, as onInternalAction passes it, pops the top entry.
            if (newStackItem != null) model.addPreviousGlobalVodState(newStackItem) else model.removeStateLastFromStack()
        }
    }

    /**
     * Sends the start event with the paging keys the screen must wait for, then, 150 ms later,
     * the paging source of the current state. The player also gets its media object.
     */
    suspend fun formStartEvent() {
        // Without a valid session, the error goes to the master brain and nothing is requested.
        if (AppConfigProvider.config.isSessionValid.not()) {
            // Returns before any start event, so the screen gets no paging keys to wait for.
            masterBrain.onAction(BrainAction.ErrorAction(DataResult.error(internalErrorResult = InternalErrorResult.NO_SESSION)))
            return
        }
        // Read once, so a state change made meanwhile by another action does not change the branch
        // taken.
        val state = model.getMovieGlobalState()
        var listKey: String? = null
        var rowsKey: String? = null
        // Each branch only computes its key and defers the request, so the start event always goes
        // out before any paging begins.
        val action: suspend () -> Unit = when (state) {
            is MoviesModel.GlobalMoviesModelState.Main -> {
                // Fetched before the start event, so a slow call delays the event too.
                val types = repository.getTypesForMoviesMainScreen()
                rowsKey = formRowsPagingKeyValue(true, null)
                suspend { requestRowsData(types, true, state.type) }
            }

            is MoviesModel.GlobalMoviesModelState.CategoryContent -> {
                val parentType = state.type.getParentType()
                val subCategoryTypes = formSubCategoryTypes(parentType, CustomContentType.Vod)
                rowsKey = formRowsPagingKeyValue(false, parentType)
                suspend { requestRowsData(subCategoryTypes, false, parentType) }
            }

            else -> {
                listKey = formListKey(state.type)
                suspend { requestData(state.type, false) }
            }
        }

        // Key "2" carries the rows key and "1" the list key; the one the state does not use is
        // null.
        refreshEvent(MovieEvent.StartEvent(mapOf("2" to rowsKey, "1" to listKey)))

        delay(150)
        action.invoke()
        if (state is MoviesModel.GlobalMoviesModelState.Player) {
            // Only the player needs a media object; the other screens get their data from the
            // paging alone.
            refreshMediaObject()
        }
    }

    /**
     * The same key the default paging stores this type under, so the data controller and the
     * deep-link eviction find the list by it; the search part is empty when the type has no search
     * string.
     */
    private fun formListKey(type: SourceDataType): String =
        formDefaultPagingKey(type.typeId.toString(), PagingRequestType.Default.toString(), type.getSearchForType().searchString ?: "", type)

    // Builds the rows paging: the types are split into pages of rows
    private fun requestRowsData(types: List<SourceDataType>, isMainScreen: Boolean, type: SourceDataType) {
        SPlog.d("MOVIES_CORE_usecase", " request for category rows ")
        // The rows restore to the parent type on the main screen, to the state's type otherwise.
        val initId: Int? = if (isMainScreen) type.getParentType().typeId else model.getMovieGlobalState().type.typeId
        // Rows per page of the rows paging, and also the chunk size of the type list.
        val pageSize = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
        // All main-screen rows share one key.
        val pagingKey = formRowsPagingKeyValue(isMainScreen, if (isMainScreen) SourceDataType.DefaultType else type)
        // A stored source is sent again rather than rebuilt, so its rows stay the ones built on
        // the first visit.
        val source = pagingEngine.pagingObjectsStorage[pagingKey]
        if (source != null) {
            pagingEngine.sendObject(source, scope, InitPagingParams(initId, System.currentTimeMillis()))
        } else {
            // Each page index maps to its chunk of types, e.g. 25 types with a page size of 10
            // give pages 0, 1 and 2 holding 10, 10 and 5 rows.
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
            // The engine keeps rows and films side by side.
            @Suppress("UNCHECKED_CAST")
            val source = rowsSource as PagingSource<BaseIdEntity>
            // Stored before it is sent, so a later visit takes the branch above.
            pagingEngine.pagingObjectsStorage[pagingKey] = source
            pagingEngine.sendObject(source, scope, InitPagingParams(initId, System.currentTimeMillis()))
        }
    }

    // The films of one type; a stored source is reused unless a refresh is asked for.
    private fun requestData(type: SourceDataType, isRefresh: Boolean) {
        // With isRefresh false, a source already stored for this type is reused; formStartEvent
        // always passes false.
        pagingEngine.getDefaultPaging(
            type.typeId,
            type.getSearchForType(),
            scope,
            type,
            PagingRequestType.Default,
            movieRequest,
            isRefresh,
            sourceClass = Movie::class.java,
            pageSize = moviesPageSize
        )
    }

    /**
     * A film's media object for the player, or its trailer's. Null without a film.
     */
    fun formTordanorMediaObject(movie: Movie?, isTrailer: Boolean): TordanorMediaObject? {
        // A null film returns before the helper is replaced.
        if (movie == null) return null
        val updateHelper = TordanorMediaItemUpdateHelper(movie.id)
        // Each call replaces the helper, so only the most recently built media object gets paid
        // and favourite updates.
        mediaObjectUpdateHelper = WeakReference(updateHelper)
        // The current state's type names the source and gives the storage key the controller
        // searches for neighbours.
        val state = model.getMovieGlobalState()
        return TordanorMediaObject(
            updateHelper = updateHelper,
            // Trailers are never paid content.
            isPaidContent = !isTrailer && !isContentAvailable(movie.free, movie.purchaseInfo),
            isBlocked = movie.isBlockedByAcl,
            isLockedByDefault = movie.isLocked,
            contentTitle = movie.name,
            contentOpenFrom = getDataSourceNameForMovie(state.type, state.type.defaultName),
            mediaAnalyticId = movie.id,
            mediaStatisticsType = MediaStatisticsType.VOD,
            posterUrl = movie.img ?: "",
            posterLandscapeUrl = movie.imageHorizontalUrl ?: "",
            streamType = StreamType.Vod,
            contentDescription = movie.description,
            isTrailer = isTrailer,
            subName = "",
            latestPosition = if (isTrailer) (model.trailerPosition ?: 0L) else (movie.latestPosition ?: 0L),
            isFavoriteInitial = movie.isFavorite,
            storageKey = formListKey(state.type),
            dataController = mediaObjectDataController,
            metadata = mapOf(
                "title" to movie.name,
                "directors" to (movie.directors ?: ""),
                "stars" to (movie.stars ?: ""),
                "contentOpenFrom" to state.type.defaultName,
                "total_duration" to (movie.length ?: "")
            )
        )
    }

    /**
     * Uses the selection and trailer flag as they stand; nothing is emitted without a selection.
     */
    private suspend fun refreshMediaObject() {
        val mediaObject = formTordanorMediaObject(model.selectedMovie, model.isTrailerActive)
        if (mediaObject != null) refreshEvent(CommonEvent.MediaObjectEvent(mediaObject))
    }

    /**
     * The event carries the old selection together with the new one.
     */
    internal suspend fun selectMovie(movie: Movie?) {
        val old = model.selectedMovie
        model.selectedMovie = movie
        refreshEvent(MovieEvent.RefreshSelectedMovieEvent(movie, old))
    }

    /**
     * Each action runs in its own coroutine in scope, so two actions can interleave at their
     * suspension points.
     */
    override fun onAction(action: Action) {
        scope.launch {
            when (action) {
                is MovieAction.InitialAction -> formStartEvent()

                is MovieAction.UpdateModelState -> {
                    // Read before doUpdateModel changes it, so navigate gets the screen being
                    // left.
                    val previous = model.getMovieGlobalState()
                    // Entering the player drops the last films statistics entry.
                    if (action.state is MoviesModel.GlobalMoviesModelState.Player) {
                        mediaObjectHelper.clearLastByType(MediaStatisticsType.VOD)
                    }
                    doUpdateModel(action.movie, action.state, action.backStateForStack, action.isTrailerActive)
                    // The use case either navigates through the master brain or reloads here,
                    // never both.
                    if (action.isNeedNavigate) navigate(null, previous.navItem, action.state.navItem) else formStartEvent()
                }

                is MovieAction.UpdateScreenState -> {
                    val previous = model.getMovieGlobalState()
                    // Resolved from the current type and screen.
                    val newState = model.getStateByNavAndDataType(action.navigationItem, previous.type, previous.navItem)
                    // A screen outside the films group gives no state and changes nothing.
                    if (newState != null) {
                        model.setGlobalMovieState(newState)
                        // Pushes the screen being left even when it equals the new one, unlike
                        // doUpdateModel.
                        model.addPreviousGlobalVodState(previous.navItem)
                        formStartEvent()
                    }
                }

                is MovieAction.SelectMovieAction -> {
                    selectMovie(action.movie)
                    if (model.getMovieGlobalState() is MoviesModel.GlobalMoviesModelState.Player) {
                        // In the player the new film plays at once, as a film, not a trailer.
                        model.isTrailerActive = false
                        refreshMediaObject()
                    } else if (action.playImmediately) {
                        // The player opens with the current type and titles, and the current
                        // screen is pushed so that back returns to it.
                        val state = model.getMovieGlobalState()
                        onInternalAction(
                            MoviesModel.GlobalMoviesModelState.Player(state.type, state.dataTitleDefault, state.dataTitleForOneItem),
                            state.navItem
                        )
                    }
                }

                is MovieAction.OnBackAction -> onBack()

                is CommonAction.CheckPaymentStateAction -> {
                    // The interaction flag is set here and cleared in checkPaymentState once the
                    // server has answered.
                    masterBrain.onAction(BrainAction.UpdateUserInteractionAction(true))
                    checkPaymentState(action)
                }

                is CommonAction.UpdateFavoriteStateAction -> {
                    val item = action.item
                    // Items that are not films are ignored.
                    if (item is Movie) updateFavoriteState(item, action.state)
                }

                is CommonAction.DirectNavigateAction -> navigate(action.preSetupAction, action.from, action.navigateItems)

                is BrainAction.SignRegAction -> masterBrain.onAction(action)

                is CommonAction.RefreshFromData -> {
                    // Drops every paging and the selection and empties the stack, so main is
                    // loaded as a fresh start.
                    clearAll()
                    model.clearMovieStateStack()
                    onInternalAction(mainState(), null)
                }

                else -> {}
            }
        }
    }

    // Keeps the selection; the new state's data is then loaded.
    private suspend fun onInternalAction(state: MoviesModel.GlobalMoviesModelState, newStackItem: NavigationItems?) {
        // The selection is carried over and the trailer is always turned off.
        doUpdateModel(model.selectedMovie, state, newStackItem, false)
        formStartEvent()
    }

    /**
     * Back goes to the previous films screen, or, when the previous screen belongs to another
     * feature, leaves to it (HOME when nothing was recorded before the films screens).
     */
    private suspend fun onBack() {
        // For a films screen the entry is removed later, when onInternalAction passes null to
        // doUpdateModel; leaving for another feature does not pop it.
        val previous = model.getPreviousGlobalVodState() ?: NavigationItems.HOME
        val state = model.getMovieGlobalState()
        if (previous in MOVIE_GROUP) {
            // A films screen that has no state for this type falls back to main with the current
            // type.
            val backState = model.getStateByNavAndDataType(previous, state.type, state.navItem)
                ?: MoviesModel.GlobalMoviesModelState.Main(false, true, null, state.type)
            onInternalAction(backState, null)
        } else {
            onExternalAction(previous, state)
        }
    }

    /**
     * Leaving for My List or HOME selects there the type and item the films screens were on.
     */
    private suspend fun onExternalAction(navItemToLeave: NavigationItems, state: MoviesModel.GlobalMoviesModelState) {
        val selectAction = when {
            // My List selects the current type and the selected film as they are.
            MY_LIST_GROUP.contains(navItemToLeave) -> CommonAction.SelectAction(state.type, model.selectedMovie)
            navItemToLeave == NavigationItems.HOME -> {
                // HOME selects the row the films came from: a bundle or banner row selects its own
                // item, and any other row selects the current film.
                val parentType = state.type.getParentType()
                CommonAction.SelectAction(
                    parentType,
                    when (parentType) {
                        is CustomSourceType.CustomBundleType -> parentType.bundleItem
                        is CustomSourceType.CustomBannerType -> parentType.bannerItem
                        else -> model.selectedMovie
                    }
                )
            }
            else -> null
        }
        // The selection is null for any other target.
        navigate(selectAction, state.navItem, navItemToLeave)
    }

    private suspend fun navigate(action: Action?, from: NavigationItems, to: NavigationItems) {
        // Rented and purchased films always belong to My List.
        val globalItem = if (model.getMovieGlobalState().type == SourceDataType.MovieRentedType || model.getMovieGlobalState().type == SourceDataType.MoviePurchasedType) {
            getFeatureGlobalItem(NavigationItems.MY_LIST_MAIN)
        } else {
            getFeatureGlobalItem(to)
        }
        masterBrain.onAction(BrainAction.NavigateAction(from, to, globalItem, action, false))
    }

    /**
     * Asks the server for the film's purchase state again; a paid film is unlocked in the open
     * player. The screen gets the refreshed film, or the one it sent when nothing came back.
     */
    private suspend fun checkPaymentState(action: CommonAction.CheckPaymentStateAction) {
        val movie = action.item as? Movie
        val result = if (movie != null) {
            (repository as VodRepositoryImpl).updateSingleMovie(movie).apply {
                val data = this.data
                if (data != null && isContentAvailable(data.free, data.purchaseInfo) && mediaObjectUpdateHelper?.get()?.id == data.id) {
                    mediaObjectUpdateHelper?.get()?.putEvent(TordanorMediaItemUpdateEvent.UpdatePaid(false))
                }
            }
        } else null
        masterBrain.onAction(BrainAction.UpdateUserInteractionAction(false))
        // Falls back to the sent film when the request gave no data; when the item was not a film,
        // checked is null.
        val checked = result?.data ?: movie
        // The screen runs its own success action once the item is paid.
        refreshEvent(CommonEvent.RefreshPaymentStateEvent(checked, checked?.purchaseInfo, false, successAction = action.onSuccess))
    }

    /**
     * Adds the film to My List (favourites) or removes it. A failed request keeps the old value.
     */
    internal suspend fun updateFavoriteState(movie: Movie, newValue: Boolean) {
        val result = try {
            // Any exception becomes an error result, so the code below always runs.
            repository.addRemoveFavoritesWatchedStateMovie(movie.id, newValue, false)
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }
        // On failure the film takes the opposite of the requested value, e.g. asking for true and
        // failing sets false.
        val value = if (result.requestStatus == RequestStatus.SUCCESS) newValue else !newValue
        movie.isFavorite = value
        // An open player for this film gets the change through its helper; otherwise the screen
        // gets an event carrying the request status.
        if (mediaObjectUpdateHelper?.get()?.id == movie.id) {
            mediaObjectUpdateHelper?.get()?.putEvent(TordanorMediaItemUpdateEvent.UpdateFavorite(value))
        } else {
            refreshEvent(CommonEvent.FavoriteChangedEvent(DataResult(result.requestStatus, value)))
        }
    }

    /**
     * Saves how far a film was watched. Trailer positions stay in the model; guests save nothing.
     * A film that ended is marked watched and starts again from the beginning; otherwise positions
     * under a minute are not saved unless they move back before the saved one.
     */
    internal suspend fun updateLatestPositionData(trailer: Boolean, position: Long, duration: Long, id: Int, ended: Boolean, postAction: (suspend () -> Unit)?) {
        // Trailer positions stay in the model only and are used by the next trailer media object.
        if (trailer) {
            model.setTrailerPosirion(position)
        } else if (!AppConfigProvider.config.isGuestMode && duration != 0L) {
            // The selected film is searched first, then every stored paging; with no match the API
            // calls still run, but no local film is updated.
            val movie = model.selectedMovie?.takeIf { it.id == id }
                ?: pagingEngine.pagingObjectsStorage.values.firstNotNullOfOrNull { source ->
                    source.dataList.firstOrNull { (it as? Movie)?.id == id } as Movie?
                }
            val api = (repository as VodRepositoryImpl).netDataSource.api
            // ended is the isAutoPlayMode flag that the data controller passes in.
            if (ended) {
                movie?.watched = true
                movie?.watched_date = System.currentTimeMillis()
                movie?.latestPosition = 0L
                api.markMovieAsWatched(id)
            } else {
                val lastPositionOld = movie?.latestPosition ?: 0L
                // E.g. with 300000 saved, 90000 is saved (over a minute) and 30000 is saved
                // (moving back); with nothing saved, 30000 is not.
                if (position > minLengthForSaveLastPlayPosition || position < lastPositionOld) {
                    val progress = VodProgressDto(duration, position, System.currentTimeMillis())
                    movie?.latestPosition = progress.position
                    movie?.videoDuration = duration
                    // The position is sent as whole milliseconds in an Int.
                    api.addContinueWatchingMovie(id, progress.position.toInt())
                }
            }
        }
        // Runs in every case, whether or not anything was saved, trailers and guests included.
        postAction?.invoke()
    }

    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.SseEvent -> {
                // A purchase made elsewhere (a phone, the payment page) updates the film in the
                // lists and unlocks its player.
                if (event.sseDataDto.type == SseContentType.VOD_PURCHASE_EVENT) {
                    // The film is fetched again; when no data comes back, handling ends without an
                    // event.
                    val updated = (repository as VodRepositoryImpl).updateSingleMovieById(event.sseDataDto.itemId).data ?: return
                    // In every stored paging, the first entry with this id gets the new purchase
                    // info.
                    pagingEngine.pagingObjectsStorage.values.forEach { source ->
                        (source.dataList.firstOrNull { (it as? Movie)?.id == updated.id } as? Movie)?.purchaseInfo = updated.purchaseInfo
                    }
                    model.selectedMovie?.takeIf { it.id == updated.id }?.purchaseInfo = updated.purchaseInfo
                    if (mediaObjectUpdateHelper?.get()?.id == updated.id && isContentAvailable(updated.free, updated.purchaseInfo)) {
                        mediaObjectUpdateHelper?.get()?.putEvent(TordanorMediaItemUpdateEvent.UpdatePaid(false))
                    }
                    // Sent even when the film is still not available, so the screen always sees
                    // the new purchase info.
                    refreshEvent(CommonEvent.RefreshPaymentStateEvent(updated, updated.purchaseInfo, true, isSseEvent = true))
                }
            }

            is BrainEvent.ClearEvent -> clearAll()

            is BrainEvent.PreNavigationSetupEvent -> {
                // The model is cleared before the action is applied, so the new state starts from
                // an empty stack plus at most the action's own stack item.
                clearModelValues()
                model.clearMovieStateStack()
                val action = event.action
                if (action is MovieAction.UpdateModelState) {
                    if (action.state is MoviesModel.GlobalMoviesModelState.Player) {
                        mediaObjectHelper.clearLastByType(MediaStatisticsType.VOD)
                    }
                    doUpdateModel(action.movie, action.state, action.backStateForStack, action.isTrailerActive)
                }
            }

            is BrainEvent.PreNavigationClearingEvent -> {
                // Leaves the model on the main screen with nothing selected and an empty stack.
                model.clearMovieStateStack()
                clearModelValues()
                model.setGlobalMovieState(mainState())
            }

            is BrainEvent.DeepLinkEvent -> {
                val deepLink = event.deepLink
                when (deepLink) {
                    is DeepLink.ContentCategory -> {
                        val types = repository.getTypesForMoviesMainScreen()
                        // Only main-screen types are matched by categoryId.
                        val type = types.firstOrNull { it.typeId == deepLink.categoryId }
                        if (type == null) {
                            // Reports that the link could not be resolved; the model is left
                            // untouched.
                            event.postAction(false)
                            return
                        }
                        if (deepLink.subCategoryId != null) {
                            // The sub-category is looked for only within the matched category.
                            val category = type.getCategoryFromTypeMovie().subCategories?.firstOrNull { it.id == deepLink.subCategoryId }
                            if (category != null) {
                                clearValuesBeforeSetup()
                                val subCategoryType = CustomSourceType.CustomSubCategoryType(category = category, contentType = CustomContentType.Vod)
                                // event.from is pushed, so back returns to the screen the link was
                                // opened from.
                                doUpdateModel(null, MoviesModel.GlobalMoviesModelState.List(subCategoryType, category.name, ""), event.from, false)
                                event.postAction(true)
                            } else {
                                event.postAction(false)
                            }
                        } else {
                            clearValuesBeforeSetup()
                            doUpdateModel(null, MoviesModel.GlobalMoviesModelState.List(type, type.defaultName, ""), event.from, false)
                            event.postAction(true)
                        }
                    }

                    is DeepLink.ContentItem -> {
                        // Any fetch failure is treated as a missing film.
                        val movie: Movie? = try {
                            (repository as VodRepositoryImpl).getMovieSingleItem(deepLink.id)
                        } catch (e: Exception) {
                            null
                        }
                        if (movie == null) {
                            event.postAction(false)
                            return
                        }
                        // The film alone, as its own one-item list (see movieRequest).
                        val customType = CustomSourceType.CustomDataType(
                            customData = CustomData(movie.id, "", "", CustomContentType.Mixed, "", false, defaultVodStyle, false, "")
                        )

                        clearValuesBeforeSetup()

                        // The player opens only when the link asks to play and the film is
                        // available; otherwise the preview opens.
                        val state =
                            if (deepLink.action == DeepAction.Play && isContentAvailable(movie.free, movie.purchaseInfo)) MoviesModel.GlobalMoviesModelState.Player(customType, "", "")
                            else MoviesModel.GlobalMoviesModelState.Preview(customType, "", "")
                        // Selecting the film here is what lets movieRequest return it without
                        // asking the repository.
                        doUpdateModel(movie, state, event.from, false)
                        // Evicts a stored list of this film so it is rebuilt, not reused.
                        pagingEngine.removeByKey(formListKey(customType))
                        event.postAction(true)
                    }

                    is DeepLink.Module -> {
                        // Only resets to the main state; nothing is selected or pushed.
                        clearValuesBeforeSetup()
                        event.postAction(true)
                    }

                    is DeepLink.Shelf -> {
                        // Null when the repository does not know the shelf type, which reports
                        // failure.
                        val typeExist = (repository as VodRepositoryImpl).getTypeIfValid(deepLink.type)
                        if (typeExist != null) {
                            clearValuesBeforeSetup()
                            doUpdateModel(null, MoviesModel.GlobalMoviesModelState.List(typeExist, typeExist.defaultName, ""), event.from, false)
                            event.postAction(true)
                        } else event.postAction(false)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Emits on the main dispatcher. With no replay, an event is lost when no collector is
     * subscribed; with DROP_OLDEST, tryEmit never fails, and a fourth undelivered event pushes out
     * the oldest.
     */
    internal suspend fun refreshEvent(event: Event) {
        withContext(Dispatchers.Main) {
            _eventFlow.tryEmit(MoviesModelValue(model, event))
        }
    }
}
