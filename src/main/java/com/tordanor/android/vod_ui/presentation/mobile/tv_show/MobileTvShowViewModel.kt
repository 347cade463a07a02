/*
 * Turns the TV shows use case's paging sources and events into Compose state for the mobile
 * screens. Two collectors, started in onCreateLogic on a one-thread dispatcher, rebuild
 * currentUiModel from each rows, shows, seasons or episodes source and from each event.
 * updateUiModel then derives a TvShowUiState and publishes it under singleMutex. Seasons and
 * episodes go into the environment state, which the player state also carries. Screen actions pass
 * through onAction, where details actions are rewritten into use case actions or dropped, and a
 * payment refresh may briefly show loading before restoring the previous state.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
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

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The mobile TV shows screens' view model. Its screen states are the set-top-box ones; a show's
 * seasons and episodes are published apart, through tvShowEnvironmentState. The details screen's
 * own actions are turned into the use case's actions here.
 */
class MobileTvShowViewModel(private val tsuc: TvShowUseCase) : MobileBaseViewModel() {

    /**
     * Starts with no sources and no expected keys, so the first state is the loading one of the
     * use case's current screen state, for instance UiMainLoading when the use case is on Main.
     */
    private var currentUiModel: TvShowUiModel = generateTvShowUiModel(tsuc.model, null, null, null, null, null, null, emptyMap())

    /**
     * Written from updateUiModel's IO coroutines and from refreshPaymentState, and read by
     * Compose.
     */
    private val _uiState = mutableStateOf(generateUiState(currentUiModel))
    val uiState: State<TvShowUiState> get() = _uiState

    /**
     * Carries payment refresh events for the screen's popup. It has no replay, so an event emitted
     * while nothing collects is lost.
     */
    private val _specialEventFlow = MutableSharedFlow<Event>()
    val specialEventFlow: SharedFlow<Event> get() = _specialEventFlow

    /**
     * Set to null by a start event outside the player; mediaObjectFlow skips the nulls.
     */
    private val _mediaObjectState = MutableStateFlow<TordanorMediaObject?>(null)
    val mediaObjectState: StateFlow<TordanorMediaObject?> get() = _mediaObjectState

    /** The media objects the player plays, as they come. */
    fun mediaObjectFlow(): Flow<TordanorMediaObject> = _mediaObjectState.filterNotNull()

    /**
     * Null until a show's seasons or episodes arrive. It is reset to null when another show is
     * selected, or when the details screen is left outside the player.
     */
    private val _tvShowEnvironmentState = MutableStateFlow<TvShowEnvironmentStateValue?>(null)
    internal fun tvShowEnvironmentState(): StateFlow<TvShowEnvironmentStateValue?> = _tvShowEnvironmentState

    /**
     * Serialises publication, so each launch from updateUiModel cancels refreshJob, derives its
     * state and compares it against the state the previous launch set.
     */
    private val singleMutex = Mutex()

    // The paging and event collectors run one at a time, as both read and replace currentUiModel.
    private val modelDispatcher = Dispatchers.IO.limitedParallelism(1)
    /**
     * The running payment refresh. While it is active, further payment events are ignored, and
     * each published model update cancels it.
     */
    private var refreshJob: Job? = null

    /**
     * Maps the model's screen state to its ui state by the source that state needs: null means
     * loading, empty means empty, otherwise content. Main and category content use the rows
     * source; list, preview and player use the shows source. The player also needs a selected
     * show, and a trailer needs nothing else.
     */
    private fun generateUiState(model: TvShowUiModel): TvShowUiState {
        val rows = model.categorySource
        val shows = model.showsSource
        return when (val state = model.state) {
            is TvShowModel.GlobalTvShowModelState.Main -> when {
                rows == null -> TvShowMainUiState.UiMainLoading
                rows.isEmpty() -> TvShowMainUiState.UiMainEmpty
                else -> TvShowMainUiState.Content(rows, state, model.selectedTvShow)
            }

            is TvShowModel.GlobalTvShowModelState.CategoryContent -> when {
                rows == null -> TvShowCategoryContentUiState.Loading(state)
                rows.isEmpty() -> TvShowCategoryContentUiState.Empty(state)
                else -> TvShowCategoryContentUiState.Content(rows, state, model.selectedTvShow)
            }

            is TvShowModel.GlobalTvShowModelState.List -> when {
                shows == null -> TvShowListUiState.UiListLoading(state)
                shows.isEmpty() -> TvShowListUiState.UiListEmpty(state)
                else -> TvShowListUiState.Content(shows, state, model.selectedTvShow)
            }

            is TvShowModel.GlobalTvShowModelState.Preview -> when {
                shows == null -> TvShowPreviewUiState.Loading(state)
                shows.isEmpty() -> TvShowPreviewUiState.Empty(state)
                else -> TvShowPreviewUiState.Content(shows, state, model.selectedTvShow, model.oldSelectedTvShow, model.selectedTvShowSeason, model.selectedTvShowEpisode)
            }

            is TvShowModel.GlobalTvShowModelState.Player -> {
                val selected = model.selectedTvShow
                when {
                    shows == null || selected == null -> TvShowPlayerUiState.UiPlayerLoading
                    model.isTrailer -> TvShowPlayerUiState.Trailer(selected)
                    else -> TvShowPlayerUiState.Content(
                        shows, state, selected, model.oldSelectedTvShow, model.selectedTvShowSeason, model.selectedTvShowEpisode, _tvShowEnvironmentState.value
                    )
                }
            }

            // Search results are shown by the search screen.
            else -> _uiState.value
        }
    }

    /**
     * Rebuilds currentUiModel at once on the caller's thread, then publishes the derived state
     * from a coroutine. keys defaults to the current expected keys, so only a start event replaces
     * them, and the environment is taken as it is at call time.
     */
    private fun updateUiModel(rows: RowsPagingSource?, shows: PagingSource<*>?, oldSelected: TvShow?, keys: Map<String, String> = currentUiModel.expectedPagingKey) {
        currentUiModel = generateTvShowUiModel(tsuc.model, rows, shows, oldSelected, null, null, _tvShowEnvironmentState.value, keys)
        viewModelScope.launch(Dispatchers.IO) {
            singleMutex.withLock {
                // Cancelling here keeps a pending payment refresh from restoring, after its 250
                // ms, a state older than the one published here.
                refreshJob?.cancel()
                val newState = generateUiState(currentUiModel)
                val current = _uiState.value
                // Content states are always republished, even when equal to the new state. Loading
                // and empty states are replaced only when the new state differs.
                if (current is TvShowMainUiState.Content || current is TvShowListUiState.Content || current is TvShowCategoryContentUiState.Content ||
                    current is TvShowPreviewUiState.Content || current is TvShowPlayerUiState.Content || current != newState
                ) {
                    _uiState.value = newState
                }
            }
        }
    }

    // A show's seasons, or the episodes of the chosen season (of the show, without seasons).
    private fun updateEnvironment(seasons: PagingSource<*>?, episodes: PagingSource<*>?) {
        // False when no show is selected.
        val isWithSeason = tsuc.model.selectedTvShowItem?.isWithSeason ?: false
        val current = _tvShowEnvironmentState.value
        _tvShowEnvironmentState.value = if (seasons != null) {
            // New seasons drop the episodes of the previous ones.
            TvShowEnvironmentStateValue(isWithSeason, seasons, null)
        } else {
            // Episodes that arrive with no environment yet create one with no seasons, as for a
            // show without seasons.
            current?.copy(episodes = episodes) ?: TvShowEnvironmentStateValue(isWithSeason, null, episodes)
        }
        // The player shows the environment inside its state.
        if (currentUiModel.state is TvShowModel.GlobalTvShowModelState.Player) {
            // The sources and previous show stay the same, so only the environment carried by the
            // player state changes.
            updateUiModel(currentUiModel.categorySource, currentUiModel.showsSource, currentUiModel.oldSelectedTvShow)
        }
    }

    /**
     * Maps screen actions to use case actions. Actions not listed pass through as they are, and a
     * null result sends nothing. For example, FavoriteAction on a favourite show becomes
     * UpdateFavoriteStateAction with false. Play, trailer and episode clicks all open the Player
     * state with the current state's type and navigation item; a trailer carries no episode or
     * season.
     */
    fun onAction(action: Action) {
        val model = tsuc.model
        val state = model.getTvShowGlobalState()
        val useCaseAction: Action? = when (action) {
            is TvShowAction.FavoriteAction -> CommonAction.UpdateFavoriteStateAction(action.tvShow, !action.tvShow.isFavorite)
            is TvShowAction.PlayTrailerAction -> TvShowAction.UpdateModelAction(
                TvShowModel.GlobalTvShowModelState.Player(state.type), null, action.tvShow, null, state.navItem, true
            )
            is TvShowAction.PlayAction -> TvShowAction.UpdateModelAction(
                TvShowModel.GlobalTvShowModelState.Player(state.type), model.selectedEpisodeItem, action.tvShow, model.selectedSeasonItem, state.navItem, false
            )
            is TvShowAction.EpisodeClickAction -> TvShowAction.UpdateModelAction(
                TvShowModel.GlobalTvShowModelState.Player(state.type), action.episode, action.tvShow, model.selectedSeasonItem, state.navItem, false
            ).let { play ->
                // An episode not paid for plays only once the server reports it bought; otherwise its payment popup shows.
                if (isContentAvailable(action.episode.free, action.episode.purchaseInfo)) play
                else CommonAction.CheckPaymentStateAction(action.tvShow, model.selectedSeasonItem, action.episode) { tsuc.onAction(play) }
            }
            is TvShowAction.RequestContentAction -> TvShowAction.SelectTvShowAction(action.tvShow, true)
            is TvShowAction.UpdateSelectedItemAction -> TvShowAction.SelectTvShowAction(action.tvShow, false)
            is TvShowAction.SelectSeasonAction -> model.selectedTvShowItem?.let {
                // With no show selected, the season choice is dropped and nothing is sent.
                TvShowAction.SelectTvShowSeason(action.season, it.id, true, true, null)
            }
            is TvShowAction.RequestEpisodesAction -> TvShowAction.RequestTvShowEpisodes(action.showId, action.season?.id)
            is TvShowAction.SeeAllAction -> TvShowAction.UpdateScreenState(NavigationItems.TV_SHOW_LIST)
            is TvShowAction.PaymentAction -> CommonAction.CheckPaymentStateAction(item = action.tvShow, tvShowSeason = action.season)
            // Leaving the details drops the previous show's seasons and episodes, unless for its player,
            // whose previous and next episodes are those of the season.
            is TvShowAction.OnDisposeAction -> {
                // The null result means the dispose is handled here and never forwarded to the use
                // case.
                if (state !is TvShowModel.GlobalTvShowModelState.Player) _tvShowEnvironmentState.value = null
                null
            }
            else -> action
        }
        useCaseAction?.let { tsuc.onAction(it) }
    }

    override fun onCreateLogic() {
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true

        // Both collectors subscribe before the initial action goes out (undispatched start), so
        // the start event cannot pass before they listen.
        viewModelScope.launch(modelDispatcher, CoroutineStart.UNDISPATCHED) {
            // A null source, or a source of any other item class, is ignored. A rows source clears
            // the shows source, while a shows source keeps the current rows.
            tsuc.pagingEngine.linkPagingSystem().collect { source ->
                when (source?.retrieveClass()) {
                    RowWrapper::class.java -> updateUiModel(source as RowsPagingSource, null, currentUiModel.oldSelectedTvShow)
                    TvShow::class.java -> updateUiModel(currentUiModel.categorySource, source, currentUiModel.oldSelectedTvShow)
                    TvShowSeason::class.java -> {
                        updateEnvironment(source, null)
                        // The season chosen in the use case, else the first one, has its episodes
                        // loaded; the screen is told which season it is (isNeedRefresh).
                        val season = tsuc.model.selectedSeasonItem ?: source.dataList.firstOrNull() as TvShowSeason?
                        val show = tsuc.model.selectedTvShowItem
                        // No episodes are requested without a selected show, or when the use case
                        // has no chosen season and the seasons list is empty.
                        if (season != null && show != null) {
                            tsuc.onAction(TvShowAction.SelectTvShowSeason(season, show.id, true, false, null))
                        }
                    }
                    TvShowEpisode::class.java -> updateEnvironment(null, source)
                    else -> {}
                }
            }
        }

        viewModelScope.launch(modelDispatcher, CoroutineStart.UNDISPATCHED) {
            tsuc.eventFlow.collect { modelValue ->
                when (val event = modelValue.event) {
                    is CommonEvent.MediaObjectEvent -> _mediaObjectState.value = event.mediaObject

                    is TvShowEvent.StartEvent -> {
                        // Removing the null values first makes the cast hold; for example, {"a" to
                        // "x", "b" to null} keeps only "a" to "x".
                        @Suppress("UNCHECKED_CAST")
                        val keys = event.pagingExpectedKeys.filterValues { it != null } as Map<String, String>
                        // The sources are cleared to null, so every screen shows loading until the
                        // paging system sends new ones.
                        updateUiModel(null, null, null, keys)
                        val model = modelValue.model
                        if (model.getTvShowGlobalState() is TvShowModel.GlobalTvShowModelState.Player) {
                            // The player asks for the media object of its episode or trailer.
                            tsuc.onAction(
                                TvShowAction.RequestShowMediaObject(
                                    model.selectedTvShowItem, model.selectedEpisodeItem, model.selectedSeasonItem?.id, model.isLastRequestetUrlTrailer
                                )
                            )
                        } else {
                            // Outside the player the last media object is dropped, so
                            // mediaObjectState holds null.
                            _mediaObjectState.value = null
                        }
                    }

                    is TvShowEvent.RefreshSelectedTvShowEvent -> {
                        // The previous show's seasons and episodes are dropped before the model is
                        // rebuilt, so the new state carries no environment until the new seasons
                        // arrive.
                        _tvShowEnvironmentState.value = null
                        updateUiModel(currentUiModel.categorySource, currentUiModel.showsSource, event.oldTvShow)
                    }

                    is TvShowEvent.RefreshSelectedSeasonEvent ->
                        updateUiModel(currentUiModel.categorySource, currentUiModel.showsSource, currentUiModel.oldSelectedTvShow)

                    is TvShowEvent.RefreshSelectedEpisodeEvent -> {
                        updateUiModel(currentUiModel.categorySource, currentUiModel.showsSource, currentUiModel.oldSelectedTvShow)
                        // An episode refresh without a media object keeps the current one.
                        if (event.mediaObject != null) _mediaObjectState.value = event.mediaObject
                    }

                    is CommonEvent.RefreshPaymentStateEvent -> refreshPaymentState(event)

                    else -> {}
                }
            }
        }

        tsuc.onAction(TvShowAction.InitialAction)
    }

    /**
     * An item that became available is redrawn (loading shows for 250 ms), or the screen's own
     * success action runs; an item still unavailable goes to the screen for its payment
     * popup.
     */
    private fun refreshPaymentState(event: CommonEvent.RefreshPaymentStateEvent) {
        // A payment event that arrives while a refresh is still running is dropped, not queued.
        if (refreshJob?.isActive == true) return
        refreshJob = viewModelScope.launch {
            // Items other than a show, season or episode end the refresh with nothing done.
            val isAvailable = when (val item = event.item) {
                is TvShow -> isContentAvailable(item.free, item.purchaseInfo)
                is TvShowSeason -> isContentAvailable(item.free, item.purchaseInfo)
                is TvShowEpisode -> isContentAvailable(item.free, item.purchaseInfo)
                else -> return@launch
            }
            if (!isAvailable) {
                _specialEventFlow.emit(event)
                return@launch
            }
            // Example: an available episode from an SSE event is emitted to the screen and then
            // flashes loading. The same event without SSE but with a successAction runs that
            // action and shows no loading.
            if (event.isSseEvent) _specialEventFlow.emit(event)
            val successAction = event.successAction
            if (!event.isSseEvent && successAction != null) {
                successAction.invoke()
            } else {
                val oldState = _uiState.value
                _uiState.value = TvShowPlayerUiState.UiPlayerLoading
                // During these 250 ms the job stays active, so other payment events are ignored. A
                // model update in that time cancels the job, leaving the state that updateUiModel
                // publishes.
                delay(250)
                _uiState.value = oldState
            }
        }
    }
}
