/*
 * Turns the TV use case's event stream and paging updates into one Compose state for the current
 * TV screen. It also exposes a flow of the player's media object and a flow of events the screen
 * handles itself. start() subscribes to both streams and only then sends InitialAction. Each event
 * stores the latest model and whatever keys or data it brings, then update() rebuilds the screen
 * state under a mutex. formUiState picks the main, list or player state from the model's global
 * state and from which paging sources exist yet.
 */
package com.tordanor.android.tv_ui.presentation

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.TvModel.GlobalTvModelState
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.stb.compose.SmartCatchupData
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Live TV screen state for both the mobile and the STB view model: it follows the use case's
 * events and paging sources and builds the state of the screen the model is on.
 */
class TvUiStateController(private val tuc: TvUseCase, private val scope: CoroutineScope) {

    /**
     * Seeded before any model exists with the loading main variant that matches the config flag.
     */
    private val _uiState = mutableStateOf<TvUiState>(loadingMainState())
    val uiState: State<TvUiState> = _uiState

    private val _playerItemStateFlow = MutableStateFlow<TordanorMediaObject?>(null)
    val playerItemStateFlow: StateFlow<TordanorMediaObject?> = _playerItemStateFlow

    private val _specialEventFlow = MutableSharedFlow<Event>()
    val specialEventFlow: SharedFlow<Event> = _specialEventFlow

    /**
     * Stays null until the first event, and update() returns early while it is null, so paging
     * updates before that are dropped.
     */
    private var model: TvModel? = null
    private var categories: List<Any> = emptyList()
    /**
     * Keys into the paging engine's storage, taken from StartEvent's pagingInfo entries "1"
     * (channels) and "2" (rows); null until such an event arrives.
     */
    private var channelsKey: String? = null
    private var rowsKey: String? = null
    private var selectedChannel: ChannelItem? = null
    /**
     * The channel that was selected before the latest RefreshSelectChannel; it is handed to the
     * player state.
     */
    private var oldSelectedChannel: ChannelItem? = null
    private var smartCatchupData: SmartCatchupData? = null
    /**
     * Serialises update(), since events and paging updates arrive from two separate coroutines on
     * Dispatchers.IO.
     */
    private val mutex = Mutex()
    /**
     * Cleared by the first StartEvent, so the player replay below happens at most once per
     * controller.
     */
    private var isFirstStart = true

    fun start() {
        // Both subscribed before InitialAction goes out: the use case does not replay its events.
        scope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            tuc.eventFlow.collect { modelValue -> onEvent(modelValue.model, modelValue.event) }
        }
        scope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            // Any paging change, whatever it carries, re-runs update() against the stored model.
            tuc.pagingEngine.linkPagingSystem().collect { update() }
        }
        tuc.onAction(TvAction.InitialAction)
    }

    private suspend fun onEvent(newModel: TvModel, event: Event) {
        // Stored before the when, so update() below sees this event's model even for events that
        // match no branch.
        model = newModel
        when (event) {
            is TvEvent.StartEvent -> {
                categories = event.tvCategoryListFullInfo
                channelsKey = event.pagingInfo["1"]
                rowsKey = event.pagingInfo["2"]
                // A player set up from another feature (home, guide, catch-up) holds its channel: the first start plays it.
                val state = newModel.globalTvState
                // The replay resends the model's own PLAYER state, channel and navValue to the use
                // case, and only when both are present.
                if (isFirstStart && state is GlobalTvModelState.PLAYER && newModel.selectedChannelItem != null) {
                    tuc.onAction(TvAction.UpdateModelAction(state, newModel.selectedChannelItem, state.navValue))
                }
                isFirstStart = false
            }
            is TvEvent.RefreshSelectChannel -> {
                oldSelectedChannel = selectedChannel
                selectedChannel = event.item
                _playerItemStateFlow.value = event.mediaObject
            }
            is CommonEvent.MediaObjectEvent -> _playerItemStateFlow.value = event.mediaObject as? TordanorMediaObject
            is TvEvent.RefreshCatchUpProgrammesEvent ->
                smartCatchupData = SmartCatchupData(newModel.selectedChannelItem?.id, event.list.toPersistentList())
            // The screen takes them on the main thread, as it swaps the player for the offer there.
            is TvEvent.RefreshSingleChannelEvent, is CommonEvent.RefreshPaymentStateEvent -> withContext(Dispatchers.Main) { _specialEventFlow.emit(event) }
        }
        // Every event, handled or not, ends in a rebuild.
        update()
    }

    private suspend fun update() = mutex.withLock {
        val currentModel = model ?: return@withLock
        val newState = formUiState(currentModel)
        // Writes only when the new state differs from the current one, so an equal rebuild leaves
        // the Compose state untouched.
        if (newState != _uiState.value) _uiState.value = newState
    }

    @Suppress("UNCHECKED_CAST")
    private fun formUiState(model: TvModel): TvUiState {
        // The cast checks only that the stored object is a PagingSource (or null), not its element
        // type; any other kind of object there throws.
        val channels = channelsKey?.let { tuc.pagingEngine.pagingObjectsStorage[it] } as PagingSource<ChannelItem>?
        return when (val state = model.globalTvState) {
            is GlobalTvModelState.MainScreen -> if (AppConfigProvider.config.isEnableNewTvMain) {
                // The grid waits only for the channels key; once the key is set, ContentGridType
                // is built even if storage has no source under it yet.
                if (channelsKey == null) TvMainUiState.LoadingGridType
                else TvMainUiState.ContentGridType(channels, state, model.selectedChannelItem, categories.toPersistentList())
            } else {
                // as? turns a missing or differently typed rows entry into null, which shows
                // loading below.
                val rows = rowsKey?.let { tuc.pagingEngine.pagingObjectsStorage[it] } as? RowsPagingSource
                when {
                    // Checked before rows, so a set rows key with no categories shows Empty even
                    // while the rows source is still null.
                    rowsKey != null && categories.isEmpty() -> TvMainUiState.Empty
                    rows == null -> TvMainUiState.LoadingRowsType
                    else -> TvMainUiState.ContentRowType(rows, state, model.selectedChannelItem)
                }
            }
            is GlobalTvModelState.LIST -> when {
                // A missing source means Loading and an empty one means Empty; only a non-empty
                // source gives Content.
                channels == null -> TvListUiState.Loading(state)
                channels.isEmpty() -> TvListUiState.Empty(state)
                else -> TvListUiState.Content(channels, state, model.selectedChannelItem)
            }
            is GlobalTvModelState.PLAYER -> if (channels == null) {
                TvPlayerUiState.UiPlayerLoading
            } else {
                TvPlayerUiState.UiPlayer(channels, state, model.selectedChannelItem, oldSelectedChannel, smartCatchupData)
            }
            else -> loadingMainState()
        }
    }

    /**
     * Used both as the initial state and as the fallback for any global state not matched above.
     */
    private fun loadingMainState(): TvUiState =
        if (AppConfigProvider.config.isEnableNewTvMain) TvMainUiState.LoadingGridType else TvMainUiState.LoadingRowsType
}
