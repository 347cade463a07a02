package com.tordanor.android.vod_ui.presentation.stb.movies

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.movies.entity.MovieEvent
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.entity.MovieUiModel
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.entity.generateMovieUiModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Turns the films use case's paging sources and events into one screen state, for the mobile and
 * the set-top-box films view models alike. Paging sources count only once the start event has
 * announced their keys.
 */
internal class MoviesUiStateHandler(private val useCase: MoviesUseCase, private val scope: CoroutineScope) {

    private var currentUiModel: MovieUiModel = generateMovieUiModel(useCase.model, null, null, null, null, emptyMap())

    private val _uiState = mutableStateOf(generateUiState(currentUiModel))
    val uiState: State<MovieUiState> get() = _uiState

    /**
     * Events the screen shows on its own: an unavailable item's payment popup.
     */
    private val _specialEventFlow = MutableSharedFlow<Event>()
    val specialEventFlow: SharedFlow<Event> get() = _specialEventFlow

    private val _mediaObjectState = MutableStateFlow<TordanorMediaObject?>(null)
    val mediaObjectState: StateFlow<TordanorMediaObject?> get() = _mediaObjectState

    private val singleMutex = Mutex()

    // The paging and event collectors run one at a time, as both read and replace currentUiModel.
    private val modelDispatcher = Dispatchers.IO.limitedParallelism(1)
    private var refreshJob: Job? = null

    private fun generateUiState(model: MovieUiModel): MovieUiState {
        val rows = model.pagingSourceCategory
        val items = model.pagingSourceItems
        return when (val state = model.state) {
            is MoviesModel.GlobalMoviesModelState.Main -> when {
                rows == null -> MovieMainUiState.UiMainLoading
                rows.isEmpty() -> MovieMainUiState.UiMainEmpty
                else -> MovieMainUiState.Content(rows, state, model.selectedItem)
            }

            is MoviesModel.GlobalMoviesModelState.CategoryContent -> when {
                rows == null -> MovieCategoryContentUiState.Loading(state)
                rows.isEmpty() -> MovieCategoryContentUiState.Empty(state)
                else -> MovieCategoryContentUiState.Content(rows, state, model.selectedItem)
            }

            is MoviesModel.GlobalMoviesModelState.List -> when {
                items == null -> MovieListUiState.UiListLoading(state)
                items.isEmpty() -> MovieListUiState.UiListEmpty(state)
                else -> MovieListUiState.Content(items, state, model.selectedItem)
            }

            is MoviesModel.GlobalMoviesModelState.Preview -> when {
                items == null -> MoviePreviewUiState.Loading(state)
                items.isEmpty() -> MoviePreviewUiState.Empty
                else -> MoviePreviewUiState.Content(items, state, model.selectedItem, model.oldSelectedMovie)
            }

            is MoviesModel.GlobalMoviesModelState.Player -> {
                val selected = model.selectedItem
                when {
                    items == null || selected == null -> MoviePlayerUiState.UiPlayerLoading
                    useCase.model.isTrailerActive -> MoviePlayerUiState.Trailer(selected)
                    else -> MoviePlayerUiState.Content(items, state, selected, model.oldSelectedMovie)
                }
            }

            // Search results are shown by the search screen.
            else -> _uiState.value
        }
    }

    private fun updateUiModel(rows: RowsPagingSource?, items: PagingSource<*>?, oldSelectedMovie: Movie?, keys: Map<String, String> = currentUiModel.expectedPagingKey) {
        currentUiModel = generateMovieUiModel(useCase.model, null, rows, items, oldSelectedMovie, keys)
        scope.launch(Dispatchers.IO) {
            // Updates run one at a time and read the newest model when their turn comes.
            singleMutex.withLock {
                refreshJob?.cancel()
                val newState = generateUiState(currentUiModel)
                val current = _uiState.value
                // Content is always set again, so a new source reaches the screen; other states
                // only when they changed.
                if (current is MovieMainUiState.Content || current is MovieListUiState.Content || current is MovieCategoryContentUiState.Content ||
                    current is MoviePreviewUiState.Content || current is MoviePlayerUiState.Content || current != newState
                ) {
                    _uiState.value = newState
                }
            }
        }
    }

    fun onCreateLogic() {
        // Both collectors subscribe before the initial action goes out (undispatched start), so
        // the start event cannot pass before they listen.
        scope.launch(modelDispatcher, CoroutineStart.UNDISPATCHED) {
            useCase.pagingEngine.linkPagingSystem().collect { source ->
                when (source?.retrieveClass()) {
                    // Rows replace the films list, films keep the rows.
                    RowWrapper::class.java -> updateUiModel(source as RowsPagingSource, null, currentUiModel.oldSelectedMovie)
                    Movie::class.java -> updateUiModel(currentUiModel.pagingSourceCategory, source, currentUiModel.oldSelectedMovie)
                    else -> {}
                }
            }
        }

        scope.launch(modelDispatcher, CoroutineStart.UNDISPATCHED) {
            useCase.eventFlow.collect { modelValue ->
                when (val event = modelValue.event) {
                    is CommonEvent.MediaObjectEvent -> _mediaObjectState.value = event.mediaObject

                    is MovieEvent.StartEvent -> {
                        // Every source is dropped; the expected keys come with the event.
                        @Suppress("UNCHECKED_CAST")
                        val keys = event.pagingExpectedKeys.filterValues { it != null } as Map<String, String>
                        updateUiModel(null, null, null, keys)
                        // Leaving the player drops its media object.
                        if (modelValue.model.getMovieGlobalState() !is MoviesModel.GlobalMoviesModelState.Player) {
                            _mediaObjectState.value = null
                        }
                    }

                    is MovieEvent.RefreshSelectedMovieEvent ->
                        updateUiModel(currentUiModel.pagingSourceCategory, currentUiModel.pagingSourceItems, event.oldSelectedMovie)

                    is CommonEvent.RefreshPaymentStateEvent -> refreshPaymentState(event)

                    else -> {}
                }
            }
        }

        useCase.onAction(MovieAction.InitialAction)
    }

    /**
     * An item that became available is redrawn (the screen shows loading for 250 ms), or the screen's
     * own success action runs; an item still unavailable goes to the screen, which
     * shows its payment popup. One refresh runs at a time.
     */
    private fun refreshPaymentState(event: CommonEvent.RefreshPaymentStateEvent) {
        if (refreshJob?.isActive == true) return
        refreshJob = scope.launch {
            val item = event.item
            val isAvailable = when (item) {
                is Movie -> isContentAvailable(item.free, item.purchaseInfo)
                // A bundle is never free.
                is BundleItem -> isContentAvailable(false, item.purchaseInfo)
                else -> return@launch
            }
            if (!isAvailable) {
                _specialEventFlow.emit(event)
                return@launch
            }
            if (event.isSseEvent) _specialEventFlow.emit(event)
            val successAction = event.successAction
            if (!event.isSseEvent && successAction != null) {
                successAction.invoke()
            } else {
                val oldState = _uiState.value
                _uiState.value = MoviePlayerUiState.UiPlayerLoading
                delay(250)
                _uiState.value = oldState
            }
        }
    }
}
