/*
 * Turns events from the catchup use case into Compose state for the set-top-box catchup screen.
 * Each reassignment of currentCatchupUiModel rebuilds uiState through generateUiState.
 * onCreateLogic launches two collectors on the same eventFlow: one rebuilds the model from catchup
 * and media object events, the other handles payment refresh events by forwarding them to
 * specialEventFlow or briefly showing Loading. InitialAction is sent only after both collectors
 * are launched.
 */
package com.tordanor.android.catchup_ui.presentation.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.media.MediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel.GlobalCatchupModelState
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_core.entity.CatchupEvent
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupUiModel
import com.tordanor.android.catchup_ui.presentation.common.CatchupUiState
import com.tordanor.android.catchup_ui.presentation.common.generateCatchupUIModel
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class StbCatchupViewModel(private val useCase: CatchupUseCase) : StbBaseViewModel() {

    /**
     * Starts with no list, selected DTO or types, so in the Main state generateUiState yields
     * Loading until a StartEvent supplies types.
     */
    private var currentCatchupUiModel: CatchupUiModel = generateCatchupUIModel(
        useCase.model,
        null,
        null,
        null,
    )
        /**
         * The property initializer writes the backing field directly, so the setter first runs on
         * a later assignment, after _uiState exists.
         */
        private set(value) {
            field = value
            updateUIState()
        }

    val _uiState = mutableStateOf(generateUiState(currentCatchupUiModel))
    val uiState: MutableState<CatchupUiState> = _uiState

    private val _mediaObjectStateFlow = MutableStateFlow<MediaObject?>(null)
    val mediaObjectStateFlow: MutableStateFlow<MediaObject?> = _mediaObjectStateFlow

    private val _uiSpecialEventFlow = MutableSharedFlow<CommonEvent>()
    val specialEventFlow: MutableSharedFlow<CommonEvent> = _uiSpecialEventFlow

    fun onAction(action: Action) = useCase.onAction(action)

    private fun updateUIState() {
        val newUiState = generateUiState(currentCatchupUiModel)
        // Writes only when the derived state differs, so an event that changes nothing leaves
        // observers alone.
        if (newUiState != _uiState.value) _uiState.value = newUiState
    }

    override fun onCreateLogic() {
        // Stops repeated calls from launching duplicate collectors and resending InitialAction.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        viewModelScope.launch(Dispatchers.IO) {
            useCase.eventFlow.collectLatest { commonEvent ->
                val model = commonEvent.model
                // StartEvent replaces list, DTO and types; category refresh replaces list and DTO;
                // selected catchup refresh replaces only the DTO; date and program refreshes keep
                // all three and only take the new model.
                when (val event = commonEvent.event) {
                    is CommonEvent.MediaObjectEvent -> _mediaObjectStateFlow.value = event.mediaObject
                    is CatchupEvent.StartEvent -> {
                        // Outside the PLAYER state, the last media object is cleared so no stale
                        // media is shown.
                        if (model.globalState !is GlobalCatchupModelState.PLAYER) {
                            _mediaObjectStateFlow.value = null
                        }
                        currentCatchupUiModel = generateCatchupUIModel(model, event.catchupList, event.selectedCatchupDto, event.types)
                    }
                    is CatchupEvent.RefreshSelectedCatchupEvent -> { currentCatchupUiModel = generateCatchupUIModel(model, currentCatchupUiModel.catchupList, event.selectedCatchupDto, currentCatchupUiModel.types) }
                    is CatchupEvent.RefreshSelectedCategoryContent -> { currentCatchupUiModel = generateCatchupUIModel(model, event.catchupList, event.selectedCatchupDto, currentCatchupUiModel.types) }
                    is CatchupEvent.RefreshSelectedDate -> { currentCatchupUiModel = generateCatchupUIModel(model, currentCatchupUiModel.catchupList, currentCatchupUiModel.selectedCatchupDto, currentCatchupUiModel.types) }
                    is CatchupEvent.RefreshSelectedProgramEvent -> { currentCatchupUiModel = generateCatchupUIModel(model, currentCatchupUiModel.catchupList, currentCatchupUiModel.selectedCatchupDto, currentCatchupUiModel.types) }
                    else -> {}
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            useCase.eventFlow.collectLatest { commonEvent ->
                val event = commonEvent.event
                // Only payment refresh events are handled, and none while Loading is shown. That
                // includes the 300 ms flash below, so a second payment event during it returns at
                // once, while the cancelled earlier handler still restores state in its finally
                // block.
                if (event !is CommonEvent.RefreshPaymentStateEvent || uiState.value is CatchupMainUiState.Loading) return@collectLatest
                when (event.item) {
                    is ChannelItem -> {
                        val channel = (event.item as ChannelItem).channel
                        // If the channel is neither free nor covered by its purchase info, the
                        // event is only forwarded to the UI and no refresh happens.
                        if (!isContentAvailable(channel.free, channel.purchaseInfo)) {
                            _uiSpecialEventFlow.emit(event)
                            return@collectLatest
                        }
                        // SSE-originated events are forwarded even when content is available, and
                        // processing then continues.
                        if (event.isSseEvent) {
                            _uiSpecialEventFlow.emit(event)
                        }
                        // A supplied successAction replaces the loading flash entirely.
                        if (event.successAction != null) {
                            event.successAction?.invoke()
                        } else {
                            // Briefly show loading, then restore the model's state to refresh the UI
                            // A short Loading state followed by the model's state makes observers
                            // re-render with the current content.
                            _uiState.value = CatchupMainUiState.Loading
                            // collectLatest can cancel this delay when a newer event arrives, so
                            // finally ensures the model-derived state is put back rather than left
                            // at Loading.
                            try {
                                delay(300)
                            } finally {
                                updateUIState()
                            }
                        }
                    }

                    else -> {
                        // Items that are not channels always get the loading flash, without an
                        // availability check.
                        _uiState.value = CatchupMainUiState.Loading
                        try {
                            delay(300)
                        } finally {
                            updateUIState()
                        }
                    }
                }
            }
        }

        useCase.onAction(CatchupAction.InitialAction)
    }

    companion object {

        internal fun generateUiState(model: CatchupUiModel): CatchupUiState {
            // States other than PLAYER and Main map to the main-screen Loading state.
            return when (model.state) {
                is GlobalCatchupModelState.PLAYER -> {
                    // Player content needs program, catchup and selected data. The data is then
                    // looked up in selectedCatchupDto.data, and a missing DTO or entry also gives
                    // Loading.
                    if (model.selectedProgram != null && model.selectedCatchup != null && model.selectedData != null) {
                        val data = model.selectedCatchupDto?.data?.get(model.selectedData!!)?.toPersistentList()

                        if (data != null) {
                            CatchupPlayerUiState.Content(
                                data,
                                model.selectedProgram!!,
                                model.selectedCatchup!!,
                                model.selectedData!!,
                            )
                        } else {
                            CatchupPlayerUiState.Loading
                        }
                    } else {
                        CatchupPlayerUiState.Loading
                    }
                }

                is GlobalCatchupModelState.Main -> {
                    // types null means still loading, an empty types list gives Empty, and for
                    // example two types give Content with those types and the current selections.
                    if (model.types != null && model.types?.isEmpty() == true) {
                        CatchupMainUiState.Empty
                    } else {
                        if (model.types != null) {
                            CatchupMainUiState.Content(
                                model.types!!,
                                model.selectedProgram,
                                model.selectedCatchup,
                                model.selectedData,
                                model.catchupList,
                                model.selectedCatchupDto,
                                model.state,
                            )
                        } else {
                            CatchupMainUiState.Loading
                        }
                    }
                }

                else -> CatchupMainUiState.Loading
            }
        }
    }
}
