/*
 * Acts as a pass-through between a screen and LoginUseCase: reads of the state, model and event
 * flow go straight to the use case, and each action is handed on unchanged.
 */
package com.tordanor.android.login_ui.presenter

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BasePresenter
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginEvent
import com.tordanor.android.login_core.LoginModel
import com.tordanor.android.login_core.LoginUseCase
import kotlinx.coroutines.flow.Flow

class LoginPresenterImpl : LoginPresenter, BasePresenter {

    /**
     * Must be assigned before any getter or onAction runs, because until then every access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var useCase: LoginUseCase

    // The STB screen reads the use case's state, model and events through the presenter.
    val loginDomainState: Flow<LoginDomainState>
        get() = useCase.loginDomainState

    val loginModel: LoginModel
        get() = useCase.loginModel

    val eventFlow: Flow<LoginEvent>
        get() = useCase.eventFlow

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    fun refreshEvent(event: Event) {

    }
}
