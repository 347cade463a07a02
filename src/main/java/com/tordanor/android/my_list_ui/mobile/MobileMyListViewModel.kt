/*
 * View model that turns a use case's events and paging sources into a Compose UI state for a
 * mobile list screen. Two coroutines started once in onCreateLogic collect the event flow and the
 * paging engine's source flow. Each rebuilds currentUiModel under singleMutex and then launches
 * handleUpdateEvent, which derives Loading or Content from the model's source. Payment-refresh
 * events run in refreshJob, which either invokes a callback or shows Loading for 200 ms and then
 * restores the earlier state; model or source updates cancel that job.
 */
package com.tordanor.android.my_list_ui.mobile

import com.tordanor.android.base_core.domain.Action
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.my_list_core.MyListAction
import com.tordanor.android.my_list_core.MyListEvent
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.my_list_ui.MyListUiModel
import com.tordanor.android.my_list_ui.generateMyListUiModel
import com.tordanor.android.my_list_ui.stb.compose.MyListUiState
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MobileMyListViewModel(
    private val useCase: MyListUseCase,
) : MobileBaseViewModel() {

    /**
     * Both collectors replace this under singleMutex, and handleUpdateEvent reads it under the
     * same lock.
     */
    private var currentUiModel: MyListUiModel = generateMyListUiModel(null, null)
    /**
     * Content only if the empty model already has a source; otherwise the screen starts in
     * Loading.
     */
    private val _uiState: MutableState<MyListUiState> = mutableStateOf(
        currentUiModel.source?.let {
            MyListUiStateMain.Content(currentUiModel.source!!, currentUiModel.selectedType, currentUiModel.subItem)
        } ?: MyListUiStateMain.Loading
    )

    private val singleMutex = Mutex()
    /**
     * While this job is active, further refresh events are dropped. Model and source updates
     * cancel it so a delayed restore cannot overwrite newer state.
     */
    private var refreshJob: Job? = null

    val uiState = _uiState

    override fun onCreateLogic() {
        // Ensures the collectors and the initial action are set up only once, even if
        // onCreateLogic is called again.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            viewModelScope.launch(Dispatchers.IO) {
                useCase.eventFlow.collectLatest { event ->
                    when (event.event) {
                        is MyListEvent.StartEvent -> {
                            refreshJob?.cancel()
                            singleMutex.withLock {
                                val source = currentUiModel.source
                                // Takes the model from the event but keeps the current paging
                                // source.
                                currentUiModel = generateMyListUiModel(event.model, source)
                            }
                            // Launched as its own coroutine so that collectLatest does not cancel
                            // the state update when the next event arrives.
                            viewModelScope.launch(Dispatchers.IO) { handleUpdateEvent() }
                        }

                        is CommonEvent.RefreshPaymentStateEvent -> {
                            // A refresh already in progress swallows this event.
                            if (refreshJob?.isActive == true) return@collectLatest
                            refreshJob = viewModelScope.launch {
                                val refreshEvent = event.event as CommonEvent.RefreshPaymentStateEvent
                                // Skipped while loading. Otherwise the current state is captured
                                // so it can be put back after the 200 ms Loading pause.
                                if (uiState.value is MyListUiStateMain.Loading) return@launch
                                val curState = uiState.value

                                // Briefly show loading, then restore the previous state to force a redraw
                                if (refreshEvent.isSseEvent) {
                                    _uiState.value = MyListUiStateMain.Loading
                                    delay(200)
                                    _uiState.value = curState
                                } else if (refreshEvent.successAction != null) {
                                    refreshEvent.successAction?.invoke()
                                } else {
                                    _uiState.value = MyListUiStateMain.Loading
                                    delay(200)
                                    _uiState.value = curState
                                }
                            }
                        }
                    }
                }
            }

            viewModelScope.launch(Dispatchers.IO) {
                useCase.pagingEngine.linkPagingSystem().collectLatest { andSourceEvent ->
                    when (andSourceEvent) {
                        is RowsPagingSource -> {
                            refreshJob?.cancel()
                            singleMutex.withLock {
                                // The reverse of the StartEvent branch: the new source is paired
                                // with the use case's current model.
                                currentUiModel = generateMyListUiModel(useCase.model, andSourceEvent)
                            }
                            viewModelScope.launch(Dispatchers.IO) { handleUpdateEvent() }
                        }
                    }
                }
            }

            // Starts the use case's first load. Its results come back through the two collectors
            // above.
            useCase.onAction(MyListAction.InitialAction())
        }
    }

    override fun onStop() {}

    /**
     * Forwards UI actions straight to the use case.
     */
    fun onAction(action: Action) = useCase.onAction(action)

    private suspend fun handleUpdateEvent() {
        singleMutex.withLock {
            val newState = currentUiModel.source?.let {
                MyListUiStateMain.Content(currentUiModel.source!!, currentUiModel.selectedType, currentUiModel.subItem)
            } ?: MyListUiStateMain.Loading
            // A Content state is always reassigned, even if unchanged, so Compose gets the write.
            // For a Loading state, only a different value is written. For example, Loading to
            // Loading writes nothing, while Content to an equal Content still writes.
            if (_uiState.value is MyListUiStateMain.Content || _uiState.value != newState) {
                _uiState.value = newState
            }
        }
    }
}
