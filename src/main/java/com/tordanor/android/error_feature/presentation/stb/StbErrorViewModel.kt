/*
 * Holds the error screen's model in Compose state and forwards every user choice to ErrorUseCase
 * as an action. On create, it collects the use case's event flow. Each ErrorStartEvent is turned
 * into a UI model by generateErrorUiModel, and other events are ignored. The button helpers map to
 * a navigation target or to log-out.
 */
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
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class StbErrorViewModel(val useCase: ErrorUseCase) : StbBaseViewModel() {

    /**
     * LoadingError stays shown until the first ErrorStartEvent arrives.
     */
    private val _uiState = mutableStateOf<ErrorUiModel>(ErrorUiModel.LoadingError)
    val uiState = _uiState

    /**
     * All button helpers funnel through here, and the use case decides what each action does.
     */
    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    /**
     * Try again: back to the start of the sign-in, which signs in again with what is stored.
     */
    fun tryAgain() = onAction(ErrorAction.OnNavigateAction(NavigationItems.LOGIN_BEGIN))

    fun changePid() = onAction(ErrorAction.OnNavigateAction(NavigationItems.LOGIN_CHANGE_PID))

    fun changeCredentials() = onAction(ErrorAction.OnNavigateAction(NavigationItems.LOGIN_SELECT_CREDENTIAL))

    /**
     * Log-out is its own action, not a navigation target.
     */
    fun logOut() = onAction(ErrorAction.LogOutAction)

    override fun onCreateLogic() {
        // With UNDISPATCHED, the coroutine runs on the calling thread until collect first
        // suspends. After that, it resumes on Dispatchers.IO.
        viewModelScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            useCase.eventFlow.collect { event ->
                when (event) {
                    is ErrorEvent.ErrorStartEvent -> {
                        // This state write runs on the IO thread that the collector resumed on.
                        _uiState.value = generateErrorUiModel(event.requestStatus, event.errorModel)
                    }

                    else -> {}
                }
            }
        }
        // Sent after the collector has subscribed (undispatched launch, collect): the event flow
        // does not replay.
        onAction(ErrorAction.InitialAction)
    }
}
