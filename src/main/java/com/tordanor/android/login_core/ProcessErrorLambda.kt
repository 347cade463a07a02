package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.login.LoginAction

internal class ProcessErrorLambda(private val luc: LoginUseCase) : Function1<String, Unit> {
    /**
     * The current domain state goes along with the new language as previousState.
     */
    override fun invoke(language: String) {
        luc.onAction(
            action = LoginAction.ChangeLanguageAction(
                newLang = language,
                previousState = luc.loginModel.loginDomainState
            )
        )
    }
}
