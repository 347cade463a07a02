package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.login.LoginAction

internal class LoginUseCaseLanguageChange(
    private val luc: LoginUseCase
) : (String) -> Unit {
    override fun invoke(language: String) {
        // Sends the language with the domain state current at this call.
        luc.onAction(LoginAction.ChangeLanguageAction(language, luc.loginModel.loginDomainState))
    }
}
