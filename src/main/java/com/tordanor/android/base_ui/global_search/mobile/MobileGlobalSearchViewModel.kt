/*
 * Keeps the mobile search screen's state and passes its actions to GlobalSearchUseCase. Once
 * onCreateLogic has run, generateGlobalSearchUiState turns every use-case event into a
 * GlobalSearchUiState, which is written to the Compose State the screen reads.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase
import com.tordanor.android.base_ui.global_search.GlobalSearchUiState
import com.tordanor.android.base_ui.global_search.compose.GlobalSearchScreenParentState
import com.tordanor.android.base_ui.global_search.generateGlobalSearchUiState
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * useCase is public because the screen reads the remembered search string from its model.
 */
class MobileGlobalSearchViewModel(val useCase: GlobalSearchUseCase) : MobileBaseViewModel() {

    private val _uiState = mutableStateOf(GlobalSearchUiState(GlobalSearchScreenParentState.Content))
    val uiState: State<GlobalSearchUiState> = _uiState

    override fun onCreateLogic() {
        // Runs once per view model, so the collector is not added twice.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true

        // Collected on IO. An event for which generateGlobalSearchUiState gives null leaves the
        // state unchanged, and collectLatest abandons the handling of an event when a newer one
        // arrives.
        viewModelScope.launch(Dispatchers.IO) {
            useCase.eventFlow.collectLatest { event ->
                generateGlobalSearchUiState(event)?.let { _uiState.value = it }
            }
        }
        // The last search is shown again when the screen comes back.
        onAction(GlobalSearchAction.InitialAction(useCase.model.getSearchString()))
    }

    /**
     * State changes come back only through eventFlow, not as return values.
     */
    fun onAction(action: Action) {
        useCase.onAction(action)
    }
}
