/*
 * Maps the live events use case's model to the STB screens' UI state, with the main screen built
 * from rows. A LiveEventsUiStateHandler is started with StbLiveEventsMainUiState.Loading. It calls
 * generateUiState with each model and the previously selected event, and its state, special events
 * and media object are read through the getters. Actions go to the use case, and list taps pass
 * through onEventClick first. onCreateLogic starts the handler at most once per instance.
 */
package com.tordanor.android.live_events_ui.presentation.stb

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.stb.action_helpers.formLiveEventsDetailsAction
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.live_events_ui.presentation.LiveEventsUiStateHandler
import com.tordanor.android.live_events_ui.presentation.stb.compose.LiveEventsUiModel
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsListUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsMainUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPlayerUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPreviewUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsUiState

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The set-top-box live events screens' view model. The main screen shows one row per event type.
 */
class StbLiveEventsViewModel(private val useCase: LiveEventsUseCase) : StbBaseViewModel() {

    /**
     * The previously selected event is passed on, but only player Content uses it.
     */
    private val handler = LiveEventsUiStateHandler<StbLiveEventsUiState>(useCase, viewModelScope, StbLiveEventsMainUiState.Loading) { model, oldSelectedItem ->
        generateUiState(model, oldSelectedItem)
    }

    val uiState: State<StbLiveEventsUiState> get() = handler.uiState
    val specialEventFlow: SharedFlow<Event> get() = handler.specialEventFlow
    val mediaObjectState: StateFlow<TordanorMediaObject?> get() = handler.mediaObjectState

    private fun generateUiState(model: LiveEventsUiModel, oldSelectedItem: LiveEvent?): StbLiveEventsUiState {
        val events = model.eventsSource
        // The main screen is built from rowsSource, one row per type. The other states use
        // eventsSource, the current type's list.
        val rows = model.rowsSource
        return when (val state = model.state) {
            is LiveEventsState.Main -> when {
                // A null rows source means the rows have not come yet, and an empty one means
                // there is no type to show.
                rows == null -> StbLiveEventsMainUiState.Loading
                rows.isEmpty() -> StbLiveEventsMainUiState.Empty
                else -> StbLiveEventsMainUiState.Content(rows, state, model.selectedLiveEvent)
            }

            is LiveEventsState.List -> when {
                // Unlike the mobile states, Loading and Empty here carry no LiveEventsState, so
                // the screen cannot tell which type they belong to.
                events == null -> StbLiveEventsListUiState.Loading
                events.isEmpty() -> StbLiveEventsListUiState.Empty
                else -> StbLiveEventsListUiState.Content(events, state, model.selectedLiveEvent)
            }

            is LiveEventsState.Preview -> when {
                // A preview needs a non-empty list even though it shows only selectedLiveEvent, so
                // an empty list gives Empty.
                events == null -> StbLiveEventsPreviewUiState.Loading
                events.isEmpty() -> StbLiveEventsPreviewUiState.Empty
                else -> StbLiveEventsPreviewUiState.Content(events, state, model.selectedLiveEvent)
            }

            is LiveEventsState.Player ->
                if (events == null) StbLiveEventsPlayerUiState.Loading
                else StbLiveEventsPlayerUiState.Content(events, state, model.selectedLiveEvent, oldSelectedItem)
        }
    }

    /**
     * No action is interpreted here. Each one goes to the use case unchanged.
     */
    fun onAction(action: Action) = useCase.onAction(action)

    /**
     * OK on an event of a type's list (from): opens the event's preview. A slot whose event is
     * not loaded yet (id -1) opens nothing.
     */
    fun onEventClick(item: Any?, from: NavigationItems, type: SourceDataType) {
        // Non-LiveEvent items are ignored. So is the stub with id -1: for example, an event with
        // id 42 sends the details action, and the stub sends nothing.
        if (item is LiveEvent && item.id != -1) onAction(formLiveEventsDetailsAction(item, from, type))
    }

    override fun onCreateLogic() {
        // A repeated call returns at once, so handler.onCreateLogic runs at most once for this
        // view model.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        handler.onCreateLogic()
    }
}
