/*
 * Turns bundle data from BundleUseCase into a Compose state that the screen reads. onCreateLogic
 * starts two collectors on the IO dispatcher, one for paging sources and one for StartEvent
 * events, and each rebuilds currentUiModel before launching handleUpdateEvent. handleUpdateEvent
 * maps the model through generateUiState into Loading, Empty or Content and writes it to _uiState.
 */
package com.tordanor.android.base_ui.bundles.mobile

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.bundles.BundleAction
import com.tordanor.android.base_core.domain.bundles.BundleEvent
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleUseCase
import com.tordanor.android.base_ui.bundles.stb.BundleUiState
import com.tordanor.android.base_ui.bundles.stb.BundleUiStateList
import com.tordanor.android.base_ui.bundles.stb.BundlesUiModel
import com.tordanor.android.base_ui.bundles.stb.generateBundlesUiModel
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

public class MobileBundleViewModel(val useCase: BundleUseCase) : MobileBaseViewModel() {

    /**
     * Starts with no paging source; both collectors replace it before each UI update.
     */
    var currentUiModel: BundlesUiModel =
        generateBundlesUiModel(model = useCase.model, pagedSource = null)
    val _uiState = mutableStateOf<BundleUiState>(generateUiState(currentUiModel))
    /**
     * Same state object as _uiState, not a read-only view.
     */
    val uiState = _uiState
    /**
     * Serialises handleUpdateEvent so concurrent updates cannot interleave reading the old state
     * and writing the new one.
     */
    val singleMutex = Mutex()

    override fun onCreateLogic() {
        // Repeated calls return here, so the collectors and the initial action start once per view
        // model.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true

        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels handling of the previous source when a new one arrives; null
            // sources and other item classes are ignored.
            useCase.linkPagingSystem().collectLatest {
                if (it?.retrieveClass() == BundleItem::class.java) {
                    currentUiModel = generateBundlesUiModel(model = useCase.model, pagedSource = it)
                    // Launched separately, so the next emission of collectLatest does not cancel
                    // this update.
                    viewModelScope.launch(Dispatchers.IO) {
                        handleUpdateEvent()
                    }
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            useCase.eventFlow.collectLatest { wrapper ->
                if (wrapper.event is BundleEvent.StartEvent) {
                    // Uses the model from the event with no paging source.
                    currentUiModel = generateBundlesUiModel(model = wrapper.model, pagedSource = null)
                    viewModelScope.launch(Dispatchers.IO) {
                        handleUpdateEvent()
                    }
                }
            }
        }

        // Sent after both collectors are launched.
        useCase.onAction(BundleAction.InitialAction)
    }

    override fun onStop() {}

    private suspend fun handleUpdateEvent() {
        singleMutex.withLock {
            val checkUiState = generateUiState(currentUiModel)
            val oldValue = uiState.value
            // Content is always re-emitted; other states only when they changed
            when (oldValue) {
                is BundleUiStateList.Content -> _uiState.value = checkUiState
                else -> if (oldValue != checkUiState) _uiState.value = checkUiState
            }
        }
    }

    companion object {
        @JvmStatic
        fun generateUiState(model: BundlesUiModel): BundleUiStateList {
            val items = model.items
            return when {
                items == null -> BundleUiStateList.Loading(state = model.state)
                items.isEmpty() -> BundleUiStateList.Empty(state = model.state)
                else -> BundleUiStateList.Content(
                    subItem = model.subItem,
                    state = model.state,
                    items = items,
                )
            }
        }
    }
}
