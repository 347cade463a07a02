/*
 * Turns the EPG use case's paging sources and events into a Compose state for the mobile guide,
 * using the same state function as the STB view model. currentModel holds the latest EpgUiModel;
 * each collector copies it with only the fields its update carries and hands the copy to
 * updateModel, which stores it and derives the EpgUiState. The TV use case's events take a
 * separate path: media objects go to a state flow, and payment and single-channel refreshes go to
 * a shared flow for the screen. onCreateLogic must run once, before anything drives the use case,
 * because it starts the collectors and then sends the initial action.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_core.entity.EpgEvent
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.EpgUiModel
import com.tordanor.android.epg_ui.presentation.EpgUiState
import com.tordanor.android.epg_ui.presentation.generateEpgUiModel
import com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel
import com.tordanor.android.tv_core.TvUseCase
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The mobile guide: the same states as on STB, built by the same rules.
 */
class MobileEpgViewModel(
    private val useCase: EpgUseCase,
    private val tvUseCase: TvUseCase,
) : MobileBaseViewModel() {

    /**
     * Starts from the use case's current model; every later value is a copy of this one made by
     * the collectors in onCreateLogic.
     */
    private var currentModel: EpgUiModel = generateEpgUiModel(useCase.model, null, "", null, false)

    /**
     * The state exists from construction, derived from the starting model by the same function
     * updateModel uses later.
     */
    private val _uiState: MutableState<EpgUiState> = mutableStateOf(StbEpgViewModel.generateUiState(currentModel))
    val uiState: State<EpgUiState> = _uiState

    /**
     * With no replay and no buffer, emit waits for the current subscribers, and an event emitted
     * while nobody collects is dropped.
     */
    private val _uiSpecialEventFlow = MutableSharedFlow<Event>()
    /**
     * Holds only the latest media object; it stays null until the TV use case sends one.
     */
    private val _mediaObjectStateFlow = MutableStateFlow<Any?>(null)
    private val singleMutex = Mutex()

    // The paging and event collectors run one at a time, as both read and replace currentModel.
    private val modelDispatcher = Dispatchers.IO.limitedParallelism(1)

    fun linkSpecialEventSharedFlow(): SharedFlow<Event> = _uiSpecialEventFlow

    fun linkMediaObjectStateFlow(): StateFlow<Any?> = _mediaObjectStateFlow

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    private suspend fun updateModel(model: EpgUiModel) = singleMutex.withLock {
        currentModel = model
        val newState = StbEpgViewModel.generateUiState(model)
        // A Content state is always assigned, while any other state is written only when it
        // differs from the current one.
        if (newState is EpgMainUiState.Content || newState != _uiState.value) _uiState.value = newState
    }

    override fun onCreateLogic() {
        // The flag is set before any collector starts, so a repeated call returns without
        // launching a second set of collectors.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        // Collectors subscribe before the initial action goes out: the use case does not replay its events.
        viewModelScope.launch(modelDispatcher, CoroutineStart.UNDISPATCHED) {
            // Sources of any class other than EpgItem are ignored; an accepted source also takes
            // the use case's current state and marks that the first page has come.
            useCase.pagingEngine.linkPagingSystem().collect { source ->
                if (source?.retrieveClass() == EpgItem::class.java) {
                    // The cast relies on the retrieveClass check above.
                    @Suppress("UNCHECKED_CAST")
                    updateModel(currentModel.copy(state = useCase.model.state, sourceItems = source as PagingSource<BaseNameEntity>, isFirstPagingWasCome = true))
                }
            }
        }
        viewModelScope.launch(modelDispatcher, CoroutineStart.UNDISPATCHED) {
            useCase.eventFlow.collect { modelValue ->
                val model = modelValue.model
                // Each event copies only the fields it carries; RefreshSingleChannelEvent is
                // passed on unchanged, and any other event type is ignored.
                when (val event = modelValue.event) {
                    is TvEvent.RefreshSingleChannelEvent -> _uiSpecialEventFlow.emit(event)
                    is EpgEvent.StartEvent -> updateModel(currentModel.copy(state = model.state, selectedChannel = model.selectedChannel, sourceKey = event.pagingKey, types = event.types.toPersistentList()))
                    is EpgEvent.RefreshCategory -> updateModel(currentModel.copy(state = model.state, sourceKey = event.pagingKey))
                    is EpgEvent.RefreshSelectedChannel -> updateModel(currentModel.copy(state = model.state, selectedChannel = model.selectedChannel))
                }
            }
        }
        // This collector never touches currentModel, so it runs on the plain IO dispatcher rather
        // than modelDispatcher.
        viewModelScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            tvUseCase.eventFlow.collect { modelValue ->
                when (val event = modelValue.event) {
                    is CommonEvent.MediaObjectEvent -> _mediaObjectStateFlow.value = event.mediaObject
                    is CommonEvent.RefreshPaymentStateEvent -> _uiSpecialEventFlow.emit(event)
                    else -> {}
                }
            }
        }
        // Sent last: with UNDISPATCHED each launch has already run to its first suspension, so all
        // three collectors are subscribed.
        onAction(EpgAction.InitialAction)
    }
}
