/*
 * Keeps the STB search screen's state and forwards its actions to the use case reached through the
 * presenter. onCreateLogic starts collecting use-case events into a Compose State, then sends
 * InitialAction with the model's saved search string; every later action goes to useCase.onAction.
 */
package com.tordanor.android.base_ui.global_search.stb

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_ui.global_search.GlobalSearchPresenter
import com.tordanor.android.base_ui.global_search.GlobalSearchPresenterImpl
import com.tordanor.android.base_ui.global_search.GlobalSearchUiState
import com.tordanor.android.base_ui.global_search.compose.GlobalSearchScreenParentState
import com.tordanor.android.base_ui.global_search.generateGlobalSearchUiState
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Built without arguments; its presenter is set right after, before the screen uses it.
 */
class StbGlobalSearchViewModel : StbBaseViewModel() {
    /**
     * onCreateLogic and onAction read it through useCase, so calling them before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: GlobalSearchPresenter

    /**
     * Cast on every access; a presenter of any other GlobalSearchPresenter class makes this throw
     * ClassCastException.
     */
    private val useCase get() = (presenter as GlobalSearchPresenterImpl).useCase

    private val _uiState = mutableStateOf(GlobalSearchUiState(GlobalSearchScreenParentState.Content))
    val uiState: State<GlobalSearchUiState> = _uiState

    override fun onCreateLogic() {
        // A second onCreateLogic call returns here, so only one collector is ever launched.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true

        // Collected on IO; a null from generateGlobalSearchUiState leaves the state unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            useCase.eventFlow.collectLatest { event ->
                generateGlobalSearchUiState(event)?.let { _uiState.value = it }
            }
        }
        onAction(GlobalSearchAction.InitialAction(useCase.model.getSearchString()))
    }

    fun onAction(action: Action) {
        useCase.onAction(action)
    }
}
