package com.tordanor.android.error_feature.presentation.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.error_core.entity.ErrorAction
import com.tordanor.android.error_core.entity.ErrorEvent
import com.tordanor.android.error_core.entity.ErrorUiModel
import com.tordanor.android.error_core.entity.generateErrorUiModel
import com.tordanor.android.error_feature.presenter.ErrorPresenterImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineStart

class MobileErrorViewModel(
    private val errorPresenterImpl: ErrorPresenterImpl,
) : MobileBaseViewModel() {

    /**
     * Shows LoadingError until the first ErrorStartEvent arrives.
     */
    private val _uiState: MutableState<ErrorUiModel> = mutableStateOf(ErrorUiModel.LoadingError)
    /**
     * Read-only view, so only this view model writes the state.
     */
    val uiState: State<ErrorUiModel> get() = _uiState

    override fun setStubStrategy() {}

    override fun onCreateLogic() {
        viewModelScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            // Only ErrorStartEvent changes the screen state; every other event is ignored, and the
            // state is written from the IO dispatcher.
            errorPresenterImpl.useCase.eventFlow.collect { event ->
                if (event is ErrorEvent.ErrorStartEvent) {
                    _uiState.value = generateErrorUiModel(event.requestStatus, event.errorModel)
                }
            }
        }
        // The collector above subscribes at once (undispatched launch, collect): the event flow
        // does not replay, so it must listen before this action is handled.
        onAction(ErrorAction.InitialAction)
    }

    fun onAction(action: Action) {
        errorPresenterImpl.useCase.onAction(action)
    }

    /**
     * Try again: back to the start of the sign-in, which signs in again with what is stored.
     */
    fun tryAgain() = onAction(ErrorAction.OnNavigateAction(NavigationItems.LOGIN_BEGIN))

    fun changePid() = onAction(ErrorAction.OnNavigateAction(NavigationItems.LOGIN_CHANGE_PID))

    fun changeCredentials() = onAction(ErrorAction.OnNavigateAction(NavigationItems.LOGIN_SELECT_CREDENTIAL))

    /**
     * Leaving the subscription screen: the viewer signs out, and analytics hears of it.
     */
    fun doAnalyticsExitAction() {
        AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.Logout)
        onAction(ErrorAction.LogOutAction)
    }
}
