/*
 * Drives a set-top-box bundle screen's Compose state from a BundleUseCase. After creation, two
 * collectors (paging flow and event flow) each rebuild the shared currentUiModel. Each rebuild
 * then launches a mutex-guarded update that maps the model to a Loading, Empty or Content state
 * and publishes it through uiState. User actions are passed straight to the use case.
 */
package com.tordanor.android.base_ui.bundles.stb

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.bundles.BundleAction
import com.tordanor.android.base_core.domain.bundles.BundleEvent
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleUseCase
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StbBundleViewModel(private val useCase: BundleUseCase) : StbBaseViewModel() {

    /**
     * Built at construction from useCase.model with no paged source, so uiState has a value before
     * either flow emits.
     */
    private var currentUiModel: BundlesUiModel = generateBundlesUiModel(model = useCase.model, pagedSource = null)
    private val _uiState = mutableStateOf<BundleUiState>(generateUiState(currentUiModel))
    val uiState: State<BundleUiState> = _uiState

    /**
     * Makes handleUpdateEvent calls from both collectors read currentUiModel and write _uiState
     * one at a time.
     */
    private val singleMutex: Mutex = Mutex()

    override fun onCreateLogic() {
        // Returns on any later call, so each instance sets up its collectors and sends
        // InitialAction once.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true

        viewModelScope.launch(Dispatchers.IO) {
            useCase.linkPagingSystem().collectLatest { flowObj ->
                when (flowObj?.retrieveClass()) {
                    // Only emissions whose retrieveClass() is BundleItem's class change the model;
                    // null and other classes are ignored.
                    BundleItem::class.java -> {
                        currentUiModel = generateBundlesUiModel(model = useCase.model, pagedSource = flowObj)
                        // The update runs in its own viewModelScope coroutine rather than inside
                        // the collectLatest block, so a newer emission does not cancel it.
                        viewModelScope.launch(Dispatchers.IO) {
                            handleUpdateEvent()
                        }
                    }
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            useCase.eventFlow.collectLatest { vmEventMap ->
                if (vmEventMap.event is BundleEvent.StartEvent) {
                    // A StartEvent rebuilds from the event's model with no paged source, replacing
                    // any earlier paged model.
                    val newModel = generateBundlesUiModel(vmEventMap.model, null)
                    currentUiModel = newModel
                    viewModelScope.launch(Dispatchers.IO) {
                        handleUpdateEvent()
                    }
                }
            }
        }

        useCase.onAction(BundleAction.InitialAction)
    }

    override fun onStop() {}

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    private suspend fun handleUpdateEvent() {
        singleMutex.withLock {
            val newUiState = generateUiState(currentUiModel)
            val currentState = uiState.value
            // A content state is always replaced; other states only when they differ
            if (currentState is BundleUiStateList.Content) {
                _uiState.value = newUiState
            } else {
                if (currentState != newUiState) _uiState.value = newUiState
            }
        }
    }

    companion object {
        fun generateUiState(model: BundlesUiModel): BundleUiStateList {
            return when {
                // For example, null items give Loading, an empty list gives Empty, and a non-empty
                // list gives Content with the items, state and subItem.
                model.items == null -> BundleUiStateList.Loading(model.state)
                model.items!!.isEmpty() -> BundleUiStateList.Empty(model.state)
                else -> BundleUiStateList.Content(model.items!!, model.state, model.subItem)
            }
        }
    }

}
