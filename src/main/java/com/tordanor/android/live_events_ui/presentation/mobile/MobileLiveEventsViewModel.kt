/*
 * Turns the live events use case's model into the mobile screens' UI state. A
 * LiveEventsUiStateHandler is built with the view model's scope and
 * MobileLiveEventsMainUiState.Loading as its first value. It passes each LiveEventsUiModel to
 * generateUiState, and the screen reads the result, the special events and the media object
 * through this class's getters. User actions go straight to the use case, and onCreateLogic starts
 * the handler at most once per instance.
 */
package com.tordanor.android.live_events_ui.presentation.mobile

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.live_events_ui.presentation.LiveEventsUiStateHandler
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsListUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsMainUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPreviewUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.LiveEventsUiModel

import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The mobile live events screens' view model. The main screen shows the events of one type at a
 * time, with the types as tabs.
 */
class MobileLiveEventsViewModel(private val useCase: LiveEventsUseCase) : MobileBaseViewModel() {

    /**
     * The handler's second argument, the earlier selected event, is ignored here, so the mobile
     * states carry only the current selection.
     */
    private val handler = LiveEventsUiStateHandler<MobileLiveEventsUiState>(useCase, viewModelScope, MobileLiveEventsMainUiState.Loading) { model, _ ->
        generateUiState(model)
    }

    /**
     * These are getters, so each read goes to the handler rather than to a copy held here.
     */
    val uiState: State<MobileLiveEventsUiState> get() = handler.uiState
    val specialEventFlow: SharedFlow<Event> get() = handler.specialEventFlow
    val mediaObjectState: StateFlow<TordanorMediaObject?> get() = handler.mediaObjectState

    private fun generateUiState(model: LiveEventsUiModel): MobileLiveEventsUiState {
        val events = model.eventsSource
        return when (val state = model.state) {
            is LiveEventsState.Main -> {
                // Main is judged by the use case's list of types, not by the events. With at least
                // one type, Content is built even while eventsSource is still null, which is the
                // grid's loading case.
                val types = useCase.model.types
                // generateUiState never yields Main Loading. That value only comes as the
                // handler's starting state.
                if (types.isEmpty()) MobileLiveEventsMainUiState.Empty
                else MobileLiveEventsMainUiState.Content(events, state, model.selectedLiveEvent, types.toPersistentList())
            }

            is LiveEventsState.List -> when {
                // For List, Preview and Player, a null source means the type's list has not come
                // yet, and an empty one means it came with nothing.
                events == null -> MobileLiveEventsListUiState.Loading(state)
                events.isEmpty() -> MobileLiveEventsListUiState.Empty(state)
                else -> MobileLiveEventsListUiState.Content(events, state, model.selectedLiveEvent)
            }

            is LiveEventsState.Preview -> when {
                // The preview shows only selectedLiveEvent, yet an empty list still gives Empty.
                // The player, by contrast, gets Content for an empty list.
                events == null -> MobileLiveEventsPreviewUiState.Loading(state)
                events.isEmpty() -> MobileLiveEventsPreviewUiState.Empty(state)
                else -> MobileLiveEventsPreviewUiState.Content(events, state, model.selectedLiveEvent)
            }

            is LiveEventsState.Player ->
                if (events == null) MobileLiveEventsPlayerUiState.Loading
                else MobileLiveEventsPlayerUiState.Content(events, state, model.selectedLiveEvent)
        }
    }

    /**
     * No action is interpreted here. Each one goes to the use case unchanged.
     */
    fun onAction(action: Action) = useCase.onAction(action)

    override fun onCreateLogic() {
        // A repeated call returns at once, so handler.onCreateLogic runs at most once for this
        // view model.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        handler.onCreateLogic()
    }
}
