/*
 * Turns the use case's event stream and paging stream into one Compose state for a my-list screen.
 * Start events and new RowsPagingSource emissions both rebuild currentUiModel and launch
 * handleUpdateEvent, which maps the model's source to Loading, Empty or Content under a mutex.
 * Refresh-payment events either flash Loading for 200 ms and then restore the prior state, or run
 * a success action, inside refreshJob, which new data cancels. InitialAction is sent last, after
 * both collectors have been launched.
 */
package com.tordanor.android.my_list_ui.stb

import com.tordanor.android.base_core.domain.Action
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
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

class StbMyListViewModel(private val useCase: MyListUseCase) : StbBaseViewModel() {

    override fun onCreateLogic() {
        // Repeated calls would otherwise add duplicate collectors and send InitialAction again.
        if (isAlreadyCreateLogicDone) return

        isAlreadyCreateLogicDone = true

        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels the handling of the previous event when a new one arrives, but
            // work started with launch inside it keeps running on its own.
            useCase.eventFlow.collectLatest {
                val event = it.event
                if (event is MyListEvent.StartEvent) {
                    refreshJob?.cancel()
                    // Only the model changes here, and the current paging source is kept.
                    currentUiModel = generateMyListUiModel(it.model, currentUiModel.source)

                    // Runs in a separate coroutine, so the collector does not wait on the mutex
                    // inside handleUpdateEvent.
                    viewModelScope.launch(Dispatchers.IO) { handleUpdateEvent() }
                } else if (event is CommonEvent.RefreshPaymentStateEvent) {
                    // Allows one refresh at a time, and refresh events that arrive while one is
                    // active are dropped.
                    if (refreshJob == null || refreshJob?.isActive == false) {
                        refreshJob = viewModelScope.launch {
                            // When the state is already Loading, the flash is skipped because
                            // there is no other state to restore.
                            if (_uiState.value !is MyListUiStateMain.Loading) {
                                val lastState = _uiState.value
                                // Briefly show the loading state, then restore the previous one
                                if (event.isSseEvent) {
                                    _uiState.value = MyListUiStateMain.Loading
                                    delay(200)
                                    _uiState.value = lastState
                                } else if (event.successAction != null) {
                                    // When a success action is given, it runs instead of the
                                    // loading flash.
                                    event.successAction?.invoke()
                                } else {
                                    _uiState.value = MyListUiStateMain.Loading
                                    delay(200)
                                    _uiState.value = lastState
                                }
                            }
                        }
                    }
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            useCase.pagingEngine.linkPagingSystem().collectLatest { updateMsg ->
                if (updateMsg is RowsPagingSource) {
                    // A pending refresh would restore its saved state after the delay and
                    // overwrite the state built from this new source.
                    refreshJob?.cancel()
                    // Only the source changes here, and the use case's current model is kept.
                    currentUiModel = generateMyListUiModel(useCase.model, updateMsg)

                    viewModelScope.launch(Dispatchers.IO) { handleUpdateEvent() }
                }
            }
        }
        useCase.onAction(MyListAction.InitialAction())
    }

    override fun onStop() = Unit

    fun onAction(action: Action) = useCase.onAction(action)

    /**
     * Several handleUpdateEvent coroutines can run at once on IO, so this mutex keeps each
     * read-compare-write of _uiState whole.
     */
    private val singleMutex = Mutex()

    /**
     * A null source maps to Loading, an empty one to Empty, and any other to Content with the
     * selected type and sub item.
     */
    private suspend fun handleUpdateEvent() {
        singleMutex.withLock {
            val newUiState =
                currentUiModel.source?.let { content ->
                    if (content.isEmpty()) {
                        MyListUiStateMain.Empty
                    } else {
                        MyListUiStateMain.Content(
                            content,
                            currentUiModel.selectedType,
                            currentUiModel.subItem
                        )
                    }
                } ?: MyListUiStateMain.Loading
            val lastValue = _uiState.value
            // A previous Content is always overwritten, while any other previous state is replaced
            // only when the new one differs.
            if (lastValue is MyListUiStateMain.Content) {
                _uiState.value = newUiState
            } else if (lastValue != newUiState) {
                _uiState.value = newUiState
            }
        }
    }

    private var refreshJob: Job? = null
    /**
     * Declared after the methods but initialised in order at construction, so this must stay above
     * _uiState, whose initialiser reads it.
     */
    private var currentUiModel: MyListUiModel = generateMyListUiModel(null, null)
    /**
     * Uses the same source mapping as handleUpdateEvent to build the starting state.
     */
    private val _uiState: MutableState<MyListUiState> = mutableStateOf(
        if (currentUiModel.source == null) MyListUiStateMain.Loading else
            if (currentUiModel.source?.isEmpty() == true) MyListUiStateMain.Empty
            else MyListUiStateMain.Content(
                currentUiModel.source!!,
                currentUiModel.selectedType,
                currentUiModel.subItem,
            )
    )
    /**
     * Read-only view of _uiState for the UI.
     */
    val uiState: State<MyListUiState> = _uiState
}
