/*
 * Turns the TV-show use case's paging sources and events into Compose UI state for the show
 * screens. onCreateLogic starts two collectors on IO, one for paging sources and one for use-case
 * events, and then sends InitialAction. Both collectors hold modelMutex while they rebuild
 * currentUiModel, the one model that every UI state is derived from. Each rebuild launches a
 * coroutine that, under singleMutex, runs generateUiState on that model and publishes the result
 * to uiState. Depending on the global state, season and episode sources go either into the model
 * or only into tvShowEnvironmentState. Media objects leave through mediaObjectStateFlow and
 * one-off events through specialEventFlow.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.android.vod_core.tv_show.entity.TvShowEvent
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowUiModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.generateTvShowUiModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Owns the screen's model and derived state for as long as the view model lives. The use case is
 * both the source of data (model, pagingEngine, eventFlow) and the receiver of every action sent
 * from here.
 */
class StbTvShowViewModel(private val useCase: TvShowUseCase) : StbBaseViewModel() {

    /**
     * Starts from the use case's model with no categories, shows, season, episode or environment
     * and no expected paging keys. So for the Main, CategoryContent, List, Player and Preview
     * states the first UI state is a loading one. Every later rebuild replaces this whole object
     * under modelMutex instead of changing it.
     */
    private var currentUiModel: TvShowUiModel = generateTvShowUiModel(
        tvShowModel = useCase.model,
        categorySource = null,
        showsList = null,
        selectedTvShow = null,
        tvShowEpisode = null,
        tvShowSeason = null,
        environmentStateValue = null,
        expectedPagingKey = emptyMap(),
    )

    /**
     * Coroutine of the current payment-state refresh. At most one runs at a time, and
     * generateUiState cancels it so that its delayed restore of an older state cannot overwrite a
     * newly generated one.
     */
    private var refreshJob: Job? = null

    /**
     * Compose state read by the screen. It is set here from the starting model, and afterwards
     * only the publishing coroutines and the payment-refresh flashes below write it.
     */
    private val _uiState = mutableStateOf(generateUiState(currentUiModel))
    val uiState: State<TvShowUiState> get() = _uiState

    /**
     * Has no replay and no buffer. emit suspends until current subscribers take the event, and an
     * event emitted while nobody collects is dropped.
     */
    private val _uiSpecialEventFlow: MutableSharedFlow<Event> = MutableSharedFlow()
    val specialEventFlow: SharedFlow<Event> get() = _uiSpecialEventFlow

    /**
     * Media object for playback. It is set by media-object and episode-refresh events, and cleared
     * when a start event leaves Player state or a show refresh happens in Player or Preview. Its
     * mediaAnalyticId decides whether a new media object must be requested.
     */
    private val _mediaObjectStateFlow = MutableStateFlow<TordanorMediaObject?>(null)
    val mediaObjectStateFlow: StateFlow<TordanorMediaObject?> get() = _mediaObjectStateFlow

    /**
     * Holds season and episode sources outside the UI model. It is used when a source arrives in a
     * state where the model is not rebuilt for it, or when episodes belong to a season other than
     * the selected one.
     */
    private val _tvShowEnvironmentState = MutableStateFlow<TvShowEnvironmentStateValue?>(null)
    val tvShowEnvironmentState: StateFlow<TvShowEnvironmentStateValue?> get() = _tvShowEnvironmentState

    /**
     * Serializes the publishing coroutines, so that generating, comparing and assigning one UI
     * state never interleaves with another.
     */
    private val singleMutex = Mutex()

    /**
     * Held by both collectors around each paging source or event, so rebuilds of currentUiModel
     * from the two flows happen one at a time.
     */
    private val modelMutex = Mutex()

    /**
     * Passes screen actions to the use case unchanged.
     */
    fun onAction(action: Action) = useCase.onAction(action)

    /**
     * Maps the model's global state plus its sources to one UI state: a null source means loading,
     * an empty source means empty, and anything else is content. Example: in List state with
     * showsSource null the result is UiListLoading; once a non-empty source arrives, it is Content
     * with that source and the selected show.
     */
    private fun generateUiState(model: TvShowUiModel): TvShowUiState {
        // Cancels any running payment-refresh flash first. That coroutine would otherwise put back
        // its saved state after 250 ms and hide the state about to be published.
        refreshJob?.cancel()
        return when (model.state) {
            is TvShowModel.GlobalTvShowModelState.Main -> {
                val tvShowCategories = model.categorySource
                val uiState = if (tvShowCategories == null) {
                    TvShowMainUiState.UiMainLoading
                } else if (tvShowCategories.isEmpty()) {
                    TvShowMainUiState.UiMainEmpty
                } else {
                    // Content carries the category source, the Main state and the selected show.
                    TvShowMainUiState.Content(
                        tvShowCategories,
                        model.state as TvShowModel.GlobalTvShowModelState.Main,
                        model.selectedTvShow,
                    )
                }
                uiState
            }

            is TvShowModel.GlobalTvShowModelState.CategoryContent -> {
                val tvShowCategories = model.categorySource
                val uiState = if (tvShowCategories == null) {
                    // Loading and Empty still carry the CategoryContent state, unlike the shared
                    // Main loading and empty objects.
                    TvShowCategoryContentUiState.Loading(model.state as TvShowModel.GlobalTvShowModelState.CategoryContent)
                } else if (tvShowCategories.isEmpty()) {
                    TvShowCategoryContentUiState.Empty(model.state as TvShowModel.GlobalTvShowModelState.CategoryContent)
                } else {
                    TvShowCategoryContentUiState.Content(
                        tvShowCategories,
                        model.state as TvShowModel.GlobalTvShowModelState.CategoryContent,
                        model.selectedTvShow,
                    )
                }
                uiState
            }

            is TvShowModel.GlobalTvShowModelState.List -> {
                // List, Player and Preview all read the shows source, not the category source.
                val uiState = if (model.showsSource == null) {
                    TvShowListUiState.UiListLoading(model.state as TvShowModel.GlobalTvShowModelState.List)
                } else if (model.showsSource!!.isEmpty()) {
                    TvShowListUiState.UiListEmpty(model.state as TvShowModel.GlobalTvShowModelState.List)
                } else {
                    TvShowListUiState.Content(
                        model.showsSource!!,
                        model.state as TvShowModel.GlobalTvShowModelState.List,
                        model.selectedTvShow,
                    )
                }
                uiState
            }

            is TvShowModel.GlobalTvShowModelState.Player -> {
                // Player needs both the shows source and a selected show; if either is null, the
                // result is UiPlayerLoading.
                val uiState =
                    if (model.showsSource != null && model.selectedTvShow != null) {
                        // The use case's trailer flag chooses between episode playback content and
                        // a trailer. The old selection, season and episode are read from
                        // currentUiModel, not from the argument; every call here passes
                        // currentUiModel, so the two agree.
                        if (useCase.model.isLastRequestetUrlTrailer.not()) {
                            TvShowPlayerUiState.Content(
                                model.showsSource!!,
                                model.state as TvShowModel.GlobalTvShowModelState.Player,
                                model.selectedTvShow,
                                currentUiModel.oldSelectedTvShow,
                                currentUiModel.selectedTvShowSeason,
                                currentUiModel.selectedTvShowEpisode,
                                model.environmentStateValue,
                            )
                        } else {
                            // The trailer state holds only the selected show.
                            TvShowPlayerUiState.Trailer(
                                model.selectedTvShow!!,
                            )
                        }

                    } else {
                        TvShowPlayerUiState.UiPlayerLoading
                    }
                uiState
            }

            is TvShowModel.GlobalTvShowModelState.Preview -> {
                // Preview follows the List pattern but also passes the previously selected show
                // and the selected season and episode.
                val uiState = if (model.showsSource == null) {
                    TvShowPreviewUiState.Loading(model.state as TvShowModel.GlobalTvShowModelState.Preview)
                } else if (model.showsSource!!.isEmpty()) {
                    TvShowPreviewUiState.Empty(model.state as TvShowModel.GlobalTvShowModelState.Preview)
                } else {
                    TvShowPreviewUiState.Content(
                        model.showsSource!!,
                        model.state as TvShowModel.GlobalTvShowModelState.Preview,
                        model.selectedTvShow,
                        model.oldSelectedTvShow,
                        currentUiModel.selectedTvShowSeason,
                        currentUiModel.selectedTvShowEpisode,
                    )
                }
                uiState
            }

            else -> uiState.value
        }
    }

    /**
     * Runs its body once per view model, guarded by the base-class flag. Both collectors must be
     * started before InitialAction is sent at the end.
     */
    override fun onCreateLogic() {
        if (isAlreadyCreateLogicDone) return

        isAlreadyCreateLogicDone = true

        // UNDISPATCHED runs the coroutine in the caller until its first suspension, so the paging
        // collector is already subscribed when onCreateLogic continues. Later work resumes on the
        // IO dispatcher.
        viewModelScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            useCase.pagingEngine.linkPagingSystem()
                .filterNotNull()
                .collect { pagingSource -> modelMutex.withLock {
                    // Dispatches on the item type the incoming paging source holds: category rows,
                    // shows, episodes or seasons. Sources of any other type are ignored.
                    when (pagingSource.retrieveClass()) {
                        RowWrapper::class.java -> {
                            // A category-row source replaces the category source and clears shows,
                            // season, episode and environment, while keeping the selected show and
                            // the expected keys. A source that is not a RowsPagingSource becomes
                            // null through the safe cast, which renders as loading.
                            currentUiModel = generateTvShowUiModel(
                                tvShowModel = useCase.model,
                                categorySource = pagingSource as? RowsPagingSource,
                                showsList = null,
                                selectedTvShow = currentUiModel.selectedTvShow,
                                tvShowEpisode = null,
                                tvShowSeason = null,
                                environmentStateValue = null,
                                expectedPagingKey = currentUiModel.expectedPagingKey,
                            )

                            // Publishing is launched rather than done inline, so modelMutex is
                            // released at once. The coroutine reads currentUiModel when it runs,
                            // so it renders whichever model is current by then.
                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    val uiState = generateUiState(currentUiModel)

                                    val currentState = _uiState.value

                                    // Main, List, Player and Preview content states are always
                                    // replaced. Any other state, including category content, is
                                    // replaced only when the new state differs from it.
                                    if (currentState is TvShowMainUiState.Content
                                        || currentState is TvShowListUiState.Content
                                        || currentState is TvShowPlayerUiState.Content
                                        || currentState is TvShowPreviewUiState.Content
                                    ) {
                                        _uiState.value = uiState
                                    } else if (_uiState.value != uiState) {
                                        _uiState.value = uiState
                                    }
                                }
                            }
                        }

                        TvShow::class.java -> {
                            // A shows source replaces the shows and clears the category source,
                            // the selected show, the season and the episode. It keeps the
                            // environment, so the season and episode lists survive.
                            currentUiModel = generateTvShowUiModel(
                                tvShowModel = useCase.model,
                                categorySource = null,
                                showsList = pagingSource,
                                selectedTvShow = null,
                                tvShowEpisode = null,
                                tvShowSeason = null,
                                environmentStateValue = currentUiModel.environmentStateValue,
                                expectedPagingKey = currentUiModel.expectedPagingKey
                            )

                            // Same publishing step as for category rows, rendering the model with
                            // the new shows.
                            viewModelScope.launch(Dispatchers.IO) {
                                singleMutex.withLock {
                                    val uiState = generateUiState(currentUiModel)

                                    val currentState = _uiState.value

                                    if (currentState is TvShowMainUiState.Content
                                        || currentState is TvShowListUiState.Content
                                        || currentState is TvShowPlayerUiState.Content
                                        || currentState is TvShowPreviewUiState.Content
                                    ) {
                                        _uiState.value = uiState
                                    } else if (_uiState.value != uiState) {
                                        _uiState.value = uiState
                                    }
                                }
                            }
                        }

                        // Episode sources are merged into the model only in Player state and only
                        // when they match the selected season. Otherwise they go to
                        // tvShowEnvironmentState alone.
                        TvShowEpisode::class.java -> {
                            when (currentUiModel.state) {
                                is TvShowModel.GlobalTvShowModelState.Player -> {
                                    // The season id from the source's additional keys is compared
                                    // as a string with the selected season's id. Example: selected
                                    // season 12 with key "15" updates the environment flow only;
                                    // key "12", or no selected season id, rebuilds the model.
                                    val seasonId =
                                        pagingSource.additionalKeys["SeasonId"] as String?
                                    if (currentUiModel.selectedTvShowSeason?.id != null
                                        && (currentUiModel.selectedTvShowSeason?.id.toString()
                                            != seasonId)
                                    ) {
                                        // Adds the mismatching episodes to a copy of the model's
                                        // environment, or to a new environment with no season
                                        // source, and leaves currentUiModel as it is.
                                        _tvShowEnvironmentState.value =
                                            currentUiModel.environmentStateValue?.copy(
                                                episodes = pagingSource,
                                            ) ?: TvShowEnvironmentStateValue(
                                                currentUiModel.selectedTvShow?.isWithSeason
                                                    ?: false,
                                                null,
                                                pagingSource,
                                            )
                                    } else {
                                        // A matching source rebuilds the model with the episodes
                                        // placed in its environment and keeps the shows source.
                                        // The selection arguments passed here are null.
                                        currentUiModel = generateTvShowUiModel(
                                            tvShowModel = useCase.model,
                                            categorySource = null,
                                            showsList = currentUiModel.showsSource,
                                            selectedTvShow = null,
                                            tvShowEpisode = null,
                                            tvShowSeason = null,
                                            environmentStateValue = currentUiModel.environmentStateValue?.copy(
                                                episodes = pagingSource,
                                            ) ?: TvShowEnvironmentStateValue(
                                                currentUiModel.selectedTvShow?.isWithSeason
                                                    ?: false,
                                                null,
                                                pagingSource,
                                            ),
                                            expectedPagingKey = currentUiModel.expectedPagingKey
                                        )

                                        viewModelScope.launch(Dispatchers.IO) {
                                            singleMutex.withLock {
                                                val uiState = generateUiState(currentUiModel)

                                                val currentState = _uiState.value

                                                if (currentState is TvShowMainUiState.Content
                                                    || currentState is TvShowListUiState.Content
                                                    || currentState is TvShowPlayerUiState.Content
                                                    || currentState is TvShowPreviewUiState.Content
                                                ) {
                                                    _uiState.value = uiState
                                                } else if (_uiState.value != uiState) {
                                                    _uiState.value = uiState
                                                }
                                            }
                                        }
                                    }
                                }

                                else -> {
                                    // Outside Player the update builds on the flow's own current
                                    // value rather than the model's environment, so only the
                                    // episodes of what the flow already holds are replaced.
                                    _tvShowEnvironmentState.value =
                                        tvShowEnvironmentState.value?.copy(
                                            episodes = pagingSource,
                                        ) ?: TvShowEnvironmentStateValue(
                                                currentUiModel.selectedTvShow?.isWithSeason
                                                ?: false,
                                            null,
                                            pagingSource,
                                        )
                                }
                            }
                        }

                        // A season source always starts a fresh environment holding the seasons
                        // and no episodes, so episodes of an earlier season are dropped.
                        TvShowSeason::class.java -> {
                            // In Player the fresh environment goes into a rebuilt model and is
                            // published as UI state; in any other state it only goes to
                            // tvShowEnvironmentState.
                            if (currentUiModel.state is TvShowModel.GlobalTvShowModelState.Player) {
                                currentUiModel = generateTvShowUiModel(
                                    tvShowModel = useCase.model,
                                    categorySource = null,
                                    showsList = currentUiModel.showsSource,
                                    selectedTvShow = null,
                                    tvShowEpisode = null,
                                    tvShowSeason = null,
                                    environmentStateValue = TvShowEnvironmentStateValue(
                                                currentUiModel.selectedTvShow?.isWithSeason
                                            ?: false,
                                        pagingSource,
                                        null,
                                    ),
                                    expectedPagingKey = currentUiModel.expectedPagingKey,
                                )

                                viewModelScope.launch(Dispatchers.IO) {
                                    singleMutex.withLock {
                                        val uiState = generateUiState(currentUiModel)

                                        val currentState = _uiState.value

                                        if (currentState is TvShowMainUiState.Content
                                            || currentState is TvShowListUiState.Content
                                            || currentState is TvShowPlayerUiState.Content
                                            || currentState is TvShowPreviewUiState.Content
                                        ) {
                                            _uiState.value = uiState
                                        } else if (_uiState.value != uiState) {
                                            _uiState.value = uiState
                                        }
                                    }
                                }
                            } else {
                                _tvShowEnvironmentState.value = TvShowEnvironmentStateValue(
                                                currentUiModel.selectedTvShow?.isWithSeason
                                        ?: false,
                                    pagingSource,
                                    null,
                                )
                            }

                            // In Player and Preview a season is then selected: the use case's
                            // current season, or the first item of the new source when none is
                            // selected. Nothing is sent when both are missing.
                            if (currentUiModel.state is TvShowModel.GlobalTvShowModelState.Player
                                || currentUiModel.state is TvShowModel.GlobalTvShowModelState.Preview
                            ) {
                                val selectedSeason = useCase.model.selectedSeasonItem
                                    ?: pagingSource.dataList?.firstOrNull()

                                if (selectedSeason != null) {
                                    // The source's special id goes with the season, with 0 when
                                    // the source has none, and the last argument is a fixed true.
                                    val action =
                                        TvShowAction.SelectTvShowSeason(
                                            selectedSeason as TvShowSeason,
                                            pagingSource.specialId() ?: 0,
                                            true,
                                        )
                                    useCase.onAction(action)
                                }
                            }
                        }

                        else -> {}
                    }
                } }
        }

        // Starts the event collector with the same UNDISPATCHED start, so it is also listening
        // before InitialAction goes out.
        viewModelScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            // Each item pairs an event with the use case's model; events that rebuild the model
            // use this paired model rather than useCase.model.
            useCase.eventFlow.collect { modelValue -> modelMutex.withLock {
                val event = modelValue.event
                if (event is CommonEvent.MediaObjectEvent) {
                    _mediaObjectStateFlow.value = event.mediaObject
                } else if (event is CommonEvent.RefreshPaymentStateEvent) {
                    // Only one refresh runs at a time. A payment event that arrives while one is
                    // active is dropped.
                    if (refreshJob == null || refreshJob?.isActive == false) {
                        // Launched on viewModelScope's default dispatcher and outside modelMutex,
                        // so the 250 ms delays below do not hold up other events.
                        refreshJob = viewModelScope.launch {
                            val loading = TvShowPlayerUiState.UiPlayerLoading
                            // Nothing is refreshed while the screen still shows the player or list
                            // loading state.
                            if (_uiState.value is TvShowPlayerUiState.UiPlayerLoading) return@launch
                            if (_uiState.value is TvShowListUiState.UiListLoading) return@launch

                            when (val item = event.item) {
                                is TvShow -> {
                                    // Availability comes from the show's free flag and purchase
                                    // info. If available: an SSE event is forwarded and followed
                                    // by a loading flash; otherwise a success action runs if
                                    // present, else the flash alone. If not available: the event
                                    // goes to specialEventFlow.
                                    val itemIsContentAvailable = isContentAvailable(
                                        item.free,
                                        item.purchaseInfo
                                    )
                                    if (itemIsContentAvailable) {
                                        if (event.isSseEvent) {
                                            _uiSpecialEventFlow.emit(event)

                                            // The flash saves the current state, shows
                                            // UiPlayerLoading for 250 ms and restores the saved
                                            // state. Readers therefore see two changes even though
                                            // the state ends where it began.
                                            val oldState = _uiState.value
                                            _uiState.value = loading
                                            delay(250)
                                            _uiState.value = oldState
                                        } else if (event.successAction != null) {
                                            // For non-SSE events the success action takes the
                                            // place of the flash.
                                            event.successAction?.invoke()
                                        } else {
                                            val oldState = _uiState.value
                                            _uiState.value = loading
                                            delay(250)
                                            _uiState.value = oldState
                                        }
                                    } else {
                                        // Unavailable content is handed to the screen through
                                        // specialEventFlow, with no flash.
                                        _uiSpecialEventFlow.emit(event)
                                    }
                                }

                                is TvShowSeason -> {
                                    // Seasons have no success-action branch. When available they
                                    // always flash, after forwarding the event if it came from
                                    // SSE.
                                    val itemIsContentAvailable = isContentAvailable(
                                        item.free,
                                        item.purchaseInfo
                                    )
                                    if (itemIsContentAvailable) {
                                        if (event.isSseEvent) {
                                            _uiSpecialEventFlow.emit(event)
                                        }
                                        val oldState = _uiState.value
                                        _uiState.value = loading
                                        delay(250)
                                        _uiState.value = oldState
                                    } else {
                                        _uiSpecialEventFlow.emit(event)
                                    }
                                }

                                is TvShowEpisode -> {
                                    // Episodes forward SSE events first, then run the success
                                    // action or, when there is none, flash.
                                    val itemIsContentAvailable = isContentAvailable(
                                        item.free,
                                        item.purchaseInfo
                                    )
                                    if (itemIsContentAvailable) {
                                        if (event.isSseEvent) {
                                            _uiSpecialEventFlow.emit(event)
                                        }
                                        if (event.successAction != null) {
                                            event.successAction?.invoke()
                                        } else {
                                            val oldState = _uiState.value
                                            _uiState.value = loading
                                            delay(250)
                                            _uiState.value = oldState
                                        }
                                    } else {
                                        _uiSpecialEventFlow.emit(event)
                                    }
                                }

                                is BundleItem -> {
                                    // Bundles pass false as the free flag, so availability depends
                                    // on purchase info alone.
                                    val itemIsContentAvailable = isContentAvailable(
                                        false,
                                        item.purchaseInfo
                                    )
                                    if (itemIsContentAvailable) {
                                        if (event.isSseEvent) {
                                            _uiSpecialEventFlow.emit(event)

                                            val oldState = _uiState.value
                                            _uiState.value = loading
                                            delay(250)
                                            _uiState.value = oldState
                                        } else {
                                            // The non-SSE bundle flash uses the list loading state
                                            // built from the current model state. Outside List
                                            // state the cast throws and the catch leaves the state
                                            // unchanged, but the delay and restore still run.
                                            val oldState = _uiState.value
                                            try {
                                                _uiState.value =
                                                    TvShowListUiState.UiListLoading(
                                                        currentUiModel.state as TvShowModel.GlobalTvShowModelState.List,
                                                    )
                                            } catch (_: Exception) {
                                            }
                                            delay(250)
                                            _uiState.value = oldState
                                        }
                                    } else {
                                        _uiSpecialEventFlow.emit(event)
                                    }
                                }
                            }
                        }
                    }
                } else if (event is TvShowEvent.RefreshSelectedEpisodeEvent) {
                    // Rebuilds from the event's model, keeping every source and the environment.
                    // It then publishes and hands over the event's media object.
                    currentUiModel = generateTvShowUiModel(
                        tvShowModel = modelValue.model,
                        categorySource = null,
                        showsList = currentUiModel.showsSource,
                        selectedTvShow = currentUiModel.selectedTvShow,
                        tvShowEpisode = currentUiModel.episodes,
                        tvShowSeason = currentUiModel.seasonsSource,
                        environmentStateValue = currentUiModel.environmentStateValue,
                        expectedPagingKey = currentUiModel.expectedPagingKey
                    )

                    viewModelScope.launch(Dispatchers.IO) {
                        singleMutex.withLock {
                            val uiState = generateUiState(currentUiModel)

                            val currentState = _uiState.value

                            if (currentState is TvShowMainUiState.Content
                                || currentState is TvShowListUiState.Content
                                || currentState is TvShowPlayerUiState.Content
                                || currentState is TvShowPreviewUiState.Content
                            ) {
                                _uiState.value = uiState
                            } else if (_uiState.value != uiState) {
                                _uiState.value = uiState
                            }
                        }
                    }
                    // The media object is set here without waiting for the launched publishing
                    // coroutine.
                    _mediaObjectStateFlow.value = event.mediaObject
                } else if (event is TvShowEvent.StartEvent) {
                    // Keeps the environment across a start event while every source and selection
                    // is cleared, so the new state waits for fresh paging sources.
                    val currentEnvironmentStateValue = currentUiModel.environmentStateValue

                    // Expected keys are turned into strings and null values are dropped: entries A
                    // to 5 and B to null give a map with only "A" to "5".
                    currentUiModel = generateTvShowUiModel(
                        tvShowModel = modelValue.model,
                        categorySource = null,
                        showsList = null,
                        selectedTvShow = null,
                        tvShowEpisode = null,
                        tvShowSeason = null,
                        environmentStateValue = currentEnvironmentStateValue,
                        // Only the keys of the sources this state waits for are set.
                        expectedPagingKey = event.pagingExpectedKeys.entries.mapNotNull { (key, value) -> value?.let { key.toString() to it.toString() } }.toMap(),
                    )

                    viewModelScope.launch(Dispatchers.IO) {
                        singleMutex.withLock {
                            val uiState = generateUiState(currentUiModel)

                            val currentState = _uiState.value

                            if (currentState is TvShowMainUiState.Content
                                || currentState is TvShowListUiState.Content
                                || currentState is TvShowPlayerUiState.Content
                                || currentState is TvShowPreviewUiState.Content
                            ) {
                                _uiState.value = uiState
                            } else if (_uiState.value != uiState) {
                                _uiState.value = uiState
                            }
                        }
                    }

                    // In Player a media object is requested only when the current one does not
                    // match. In trailer mode its mediaAnalyticId is compared with the selected
                    // show's id, otherwise with the selected episode's id. Example: episode 42
                    // with analytic id 42 sends nothing; analytic id 41, or no media object, sends
                    // a request.
                    if (modelValue.model.getTvShowGlobalState() is TvShowModel.GlobalTvShowModelState.Player) {
                        val selectedTvShow = modelValue.model.selectedTvShowItem
                        val selectedTvShowEpisode = modelValue.model.selectedEpisodeItem

                        if ((modelValue.model.isLastRequestetUrlTrailer
                                    && selectedTvShow?.id != mediaObjectStateFlow.value?.mediaAnalyticId)
                            || (modelValue.model.isLastRequestetUrlTrailer.not()
                                    && selectedTvShowEpisode?.id != mediaObjectStateFlow.value?.mediaAnalyticId)
                        ) {
                            val action = TvShowAction.RequestShowMediaObject(
                                selectedTvShow,
                                selectedTvShowEpisode,
                                modelValue.model.selectedSeasonItem?.id,
                                modelValue.model.isLastRequestetUrlTrailer,
                            )
                            useCase.onAction(action)
                        }
                    } else {
                        // Leaving Player drops the media object.
                        _mediaObjectStateFlow.value = null
                    }
                } else if (event is TvShowEvent.RefreshSelectedTvShowEvent) {
                    // The new model is built first, so the Player and Preview check below still
                    // sees the state from before this event. Season and episode sources are
                    // dropped.
                    val newUiModel = generateTvShowUiModel(
                        tvShowModel = modelValue.model,
                        categorySource = null,
                        showsList = currentUiModel.showsSource,
                        selectedTvShow = currentUiModel.selectedTvShow,
                        tvShowEpisode = null,
                        tvShowSeason = null,
                        environmentStateValue = currentUiModel.environmentStateValue,
                        expectedPagingKey = currentUiModel.expectedPagingKey
                    )

                    if (currentUiModel.state is TvShowModel.GlobalTvShowModelState.Player
                        || currentUiModel.state is TvShowModel.GlobalTvShowModelState.Preview
                    ) {
                        // In Player or Preview the environment and media object belong to the
                        // previous show, so both are cleared.
                        _tvShowEnvironmentState.value = null
                        _mediaObjectStateFlow.value = null
                    }

                    currentUiModel = newUiModel

                    viewModelScope.launch(Dispatchers.IO) {
                        singleMutex.withLock {
                            val uiState = generateUiState(currentUiModel)

                            val currentState = _uiState.value

                            if (currentState is TvShowMainUiState.Content
                                || currentState is TvShowListUiState.Content
                                || currentState is TvShowPlayerUiState.Content
                                || currentState is TvShowPreviewUiState.Content
                            ) {
                                _uiState.value = uiState
                            } else if (_uiState.value != uiState) {
                                _uiState.value = uiState
                            }
                        }
                    }
                } else if (event is TvShowEvent.RefreshSelectedSeasonEvent) {
                    // Keeps the seasons source but drops the episode source, so the model has no
                    // episodes until a new episode source arrives.
                    currentUiModel = generateTvShowUiModel(
                        tvShowModel = modelValue.model,
                        categorySource = null,
                        showsList = currentUiModel.showsSource,
                        selectedTvShow = currentUiModel.selectedTvShow,
                        tvShowEpisode = null,
                        tvShowSeason = currentUiModel.seasonsSource,
                        environmentStateValue = currentUiModel.environmentStateValue,
                        expectedPagingKey = currentUiModel.expectedPagingKey
                    )

                    viewModelScope.launch(Dispatchers.IO) {
                        singleMutex.withLock {
                            val uiState = generateUiState(currentUiModel)

                            val currentState = _uiState.value

                            if (currentState is TvShowMainUiState.Content
                                || currentState is TvShowListUiState.Content
                                || currentState is TvShowPlayerUiState.Content
                                || currentState is TvShowPreviewUiState.Content
                            ) {
                                _uiState.value = uiState
                            } else if (_uiState.value != uiState) {
                                _uiState.value = uiState
                            }
                        }
                    }
                }
            } }
        }
        // Sent only after both collectors are running, so what is emitted afterwards reaches them.
        val action = TvShowAction.InitialAction
        useCase.onAction(action)
    }
}
