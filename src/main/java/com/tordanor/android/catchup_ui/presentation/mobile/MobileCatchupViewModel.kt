/*
 * Turns the catch-up use case's event stream into Compose state for the mobile catch-up screens.
 * One collector started by onCreateLogic reads useCase.eventFlow. Each catch-up event builds a new
 * CatchupUiModel from the event's model, and any list, selection or types the event lacks are
 * carried over from the previous model. Assigning that model runs the property setter, which
 * derives the CatchupUiState with StbCatchupViewModel's rules. Media objects go to a state flow
 * read by the player, and payment-refresh events go to a shared flow for one-shot UI handling.
 */
package com.tordanor.android.catchup_ui.presentation.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.media.MediaObject
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel.GlobalCatchupModelState
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_core.entity.CatchupEvent
import com.tordanor.android.catchup_ui.presentation.common.CatchupUiModel
import com.tordanor.android.catchup_ui.presentation.common.CatchupUiState
import com.tordanor.android.catchup_ui.presentation.common.generateCatchupUIModel
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MobileCatchupViewModel(val useCase: CatchupUseCase) : MobileBaseViewModel() {

    /**
     * Every assignment rebuilds the UI state by the same rules as on STB.
     */
    private var currentCatchupUiModel: CatchupUiModel = generateCatchupUIModel(useCase.model, null, null, null)
        set(value) {
            field = value
            // The UI state is derived from the whole model each time, so a change in any field of
            // the model can change the screen state.
            val newUiState = StbCatchupViewModel.generateUiState(value)
            if (newUiState != _uiState.value) _uiState.value = newUiState
        }

    /**
     * The initializer of currentCatchupUiModel writes its backing field without running the
     * setter, so _uiState is not read before it exists. It starts from the state of the model
     * built with no list, selection or types.
     */
    private val _uiState = mutableStateOf(StbCatchupViewModel.generateUiState(currentCatchupUiModel))
    val uiState: MutableState<CatchupUiState> = _uiState

    /**
     * Null until the first MediaObjectEvent; a StartEvent outside the player state sets it back to
     * null.
     */
    private val _mediaObjectStateFlow = MutableStateFlow<MediaObject?>(null)
    /**
     * No replay and no buffer: emit suspends until every current collector has taken the event,
     * and an event emitted while nobody collects is dropped.
     */
    private val _uiSpecialEventFlow = MutableSharedFlow<Event>()

    fun linkMediaObjectStateFlow(): StateFlow<MediaObject?> = _mediaObjectStateFlow

    fun linkSpecialEventSharedFlow(): SharedFlow<Event> = _uiSpecialEventFlow

    override fun onCreateLogic() {
        // A repeated call neither starts a second collector nor sends the initial action again.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        // Collectors subscribe before the initial action goes out: the use case does not replay its events.
        viewModelScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            // After the block's first suspension it resumes on Dispatchers.IO, so later events and
            // the Compose state writes in the setter run on IO threads.
            useCase.eventFlow.collect { modelValue ->
                val model = modelValue.model
                // Each branch takes from the event only what it carries. Category content replaces
                // the list and selection, a selected-catch-up refresh only the selection, and a
                // date or programme refresh keeps all three and only picks up the new model.
                when (val event = modelValue.event) {
                    is CommonEvent.MediaObjectEvent -> _mediaObjectStateFlow.value = event.mediaObject
                    is CommonEvent.RefreshPaymentStateEvent -> _uiSpecialEventFlow.emit(event)
                    is CatchupEvent.StartEvent -> {
                        // Leaving the player this way clears the media object, so the player's
                        // flow shows nothing until a new media object arrives.
                        if (model.globalState !is GlobalCatchupModelState.PLAYER) _mediaObjectStateFlow.value = null
                        currentCatchupUiModel = generateCatchupUIModel(model, event.catchupList, event.selectedCatchupDto, event.types)
                    }
                    is CatchupEvent.RefreshSelectedCatchupEvent -> currentCatchupUiModel = generateCatchupUIModel(model, currentCatchupUiModel.catchupList, event.selectedCatchupDto, currentCatchupUiModel.types)
                    is CatchupEvent.RefreshSelectedCategoryContent -> currentCatchupUiModel = generateCatchupUIModel(model, event.catchupList, event.selectedCatchupDto, currentCatchupUiModel.types)
                    is CatchupEvent.RefreshSelectedDate, is CatchupEvent.RefreshSelectedProgramEvent ->
                        currentCatchupUiModel = generateCatchupUIModel(model, currentCatchupUiModel.catchupList, currentCatchupUiModel.selectedCatchupDto, currentCatchupUiModel.types)
                    else -> {}
                }
            }
        }
        // The reply to this action reaches the collector above as a StartEvent, which builds the
        // first real model.
        useCase.onAction(CatchupAction.InitialAction)
    }
}
