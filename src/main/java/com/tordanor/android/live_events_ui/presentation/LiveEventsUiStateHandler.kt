package com.tordanor.android.live_events_ui.presentation

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.live_events_core.entity.LiveEventsEvent
import com.tordanor.android.live_events_ui.presentation.stb.compose.LiveEventsUiModel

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
 * Turns the live events use case's paging sources and events into a screen state; the mobile and
 * set-top-box view models each give their own states ([generateUiState]). Paging sources count
 * only once the start event has announced their keys ("1" the events list, "2" the rows).
 */
internal class LiveEventsUiStateHandler<S>(
    private val useCase: LiveEventsUseCase,
    private val scope: CoroutineScope,
    private val loadingState: S,
    private val generateUiState: (model: LiveEventsUiModel, oldSelectedItem: LiveEvent?) -> S?,
) {
    private var expectedKeys: Map<String, String?> = emptyMap()
    private var oldSelectedItem: LiveEvent? = null
    private var currentUiModel = LiveEventsUiModel(useCase.model.selectedItem, useCase.model.state, null, null)

    private val _uiState = mutableStateOf(generateUiState(currentUiModel, null) ?: loadingState)
    val uiState: State<S> get() = _uiState

    private val _specialEventFlow = MutableSharedFlow<Event>()
    val specialEventFlow: SharedFlow<Event> get() = _specialEventFlow

    private val _mediaObjectState = MutableStateFlow<TordanorMediaObject?>(null)
    val mediaObjectState: StateFlow<TordanorMediaObject?> get() = _mediaObjectState

    private val singleMutex = Mutex()

    // The paging and event collectors run one at a time, as both read and replace currentUiModel.
    private val modelDispatcher = Dispatchers.IO.limitedParallelism(1)
    private var refreshJob: Job? = null

    private fun updateUiModel(events: PagingSource<*>?, rows: RowsPagingSource?) {
        currentUiModel = LiveEventsUiModel(
            useCase.model.selectedItem,
            useCase.model.state,
            events?.takeIf { it.identityKey == expectedKeys["1"] },
            rows?.takeIf { it.identityKey == expectedKeys["2"] },
        )
        scope.launch(Dispatchers.IO) {
            singleMutex.withLock {
                refreshJob?.cancel()
                val newState = generateUiState(currentUiModel, oldSelectedItem)
                if (newState != null) _uiState.value = newState
            }
        }
    }

    fun onCreateLogic() {
        // Both collectors subscribe before the initial action goes out (undispatched start), so
        // the start event cannot pass before they listen.
        scope.launch(modelDispatcher, CoroutineStart.UNDISPATCHED) {
            useCase.pagingEngine.linkPagingSystem().collect { source ->
                when (source?.retrieveClass()) {
                    RowWrapper::class.java -> updateUiModel(currentUiModel.eventsSource, source as RowsPagingSource)
                    LiveEvent::class.java -> updateUiModel(source, currentUiModel.rowsSource)
                    else -> {}
                }
            }
        }

        scope.launch(modelDispatcher, CoroutineStart.UNDISPATCHED) {
            useCase.eventFlow.collect { modelValue ->
                when (val event = modelValue.event) {
                    is CommonEvent.MediaObjectEvent -> _mediaObjectState.value = event.mediaObject

                    is LiveEventsEvent.StartEvent -> {
                        expectedKeys = event.pagingExpectedKeys
                        // A list of another type on the same screen keeps the rows.
                        updateUiModel(null, if (event.pagingExpectedKeys["2"] == null) null else currentUiModel.rowsSource)
                        if (modelValue.model.state !is LiveEventsState.Player) _mediaObjectState.value = null
                    }

                    is LiveEventsEvent.RefreshSelectedItemEvent -> {
                        oldSelectedItem = event.oldSelectedItem
                        updateUiModel(currentUiModel.eventsSource, currentUiModel.rowsSource)
                    }

                    is CommonEvent.RefreshPaymentStateEvent -> refreshPaymentState(event)

                    else -> {}
                }
            }
        }

        useCase.onAction(LiveEventsAction.InitialAction)
    }

    /**
     * An event that became available is redrawn, or the screen's own success action runs; one still unavailable goes to the screen for its payment popup.
     */
    private fun refreshPaymentState(event: CommonEvent.RefreshPaymentStateEvent) {
        if (refreshJob?.isActive == true) return
        refreshJob = scope.launch {
            val item = event.item as? LiveEvent ?: return@launch
            if (!isContentAvailable(item.free, item.purchaseInfo)) {
                _specialEventFlow.emit(event)
                return@launch
            }
            if (event.isSseEvent) _specialEventFlow.emit(event)
            val successAction = event.successAction
            if (!event.isSseEvent && successAction != null) {
                successAction.invoke()
            } else {
                // Showing loading for 250 ms and then the same state again redraws the screen
                // with the new payment state.
                val oldState = _uiState.value
                _uiState.value = loadingState
                delay(250)
                _uiState.value = oldState
            }
        }
    }
}
