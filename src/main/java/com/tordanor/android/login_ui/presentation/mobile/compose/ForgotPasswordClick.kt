package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction

internal class ForgotPasswordClick(
    val action: (LoginAction) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        // Always opens the forgot-password flow at its begin state, never part way through.
        action.invoke(LoginAction.ForgotPasswordAction(ForgotPassword.SelectBeginStateAction))
    }

}
