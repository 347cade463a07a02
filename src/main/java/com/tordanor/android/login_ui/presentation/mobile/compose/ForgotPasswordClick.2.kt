package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction

internal class ForgotPasswordClick(
    private val action: (LoginAction) -> Unit
) : () -> Unit {
    /**
     * Always restarts the forgot-password flow at its begin state.
     */
    override fun invoke() {
        this.action(LoginAction.ForgotPasswordAction(ForgotPassword.SelectBeginStateAction))
    }
}
