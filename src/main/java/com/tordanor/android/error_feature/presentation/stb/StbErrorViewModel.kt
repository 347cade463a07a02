package com.tordanor.android.error_feature.presentation.stb

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.error_core.entity.ErrorAction
import com.tordanor.android.error_core.entity.ErrorEvent
import com.tordanor.android.error_core.entity.ErrorUiModel
import com.tordanor.android.error_core.entity.generateErrorUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class StbErrorViewModel(val useCase: ErrorUseCase) : StbBaseViewModel() {

    /**
     * Stays LoadingError until an ErrorStartEvent arrives; other events never change it.
     */
    private val _uiState = mutableStateOf<ErrorUiModel>(ErrorUiModel.LoadingError)
    val uiState = _uiState

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    /**
     * Try again: back to the start of the sign-in, which signs in again with what is stored.
     */
    fun tryAgain() = onAction(ErrorAction.OnNavigateAction(NavigationItems.LOGIN_BEGIN))

    fun changePid() = onAction(ErrorAction.OnNavigateAction(NavigationItems.LOGIN_CHANGE_PID))

    fun changeCredentials() = onAction(ErrorAction.OnNavigateAction(NavigationItems.LOGIN_SELECT_CREDENTIAL))

    fun logOut() = onAction(ErrorAction.LogOutAction)

    override fun onCreateLogic() {
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest drops handling of an older event once a newer one is emitted.
            useCase.eventFlow.collectLatest { event ->
                when (event) {
                    is ErrorEvent.ErrorStartEvent -> {
                        _uiState.value = generateErrorUiModel(event.requestStatus, event.errorModel)
                    }

                    else -> {}
                }
            }
        }
        // Sent only after the collector has been launched, though launch does not wait for
        // collection to begin.
        onAction(ErrorAction.InitialAction)
    }
}
