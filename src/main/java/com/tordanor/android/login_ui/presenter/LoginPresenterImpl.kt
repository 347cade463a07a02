package com.tordanor.android.login_ui.presenter

import com.tordanor.android.base_core.domain.BasePresenter
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.login_core.LoginUseCase

class LoginPresenterImpl : LoginPresenter, BasePresenter {

    /**
     * Must be assigned before first read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var useCase: LoginUseCase

    override fun refreshEvent(event: Event) {

    }
}
