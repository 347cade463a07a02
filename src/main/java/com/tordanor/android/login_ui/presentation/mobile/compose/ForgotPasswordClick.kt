/*
 * Click handler that sends a forgot-password action to the login callback, starting that flow at
 * its begin state.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction

internal class ForgotPasswordClick(
    val action: (LoginAction) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        action.invoke(LoginAction.ForgotPasswordAction(ForgotPassword.SelectBeginStateAction))
    }

}
