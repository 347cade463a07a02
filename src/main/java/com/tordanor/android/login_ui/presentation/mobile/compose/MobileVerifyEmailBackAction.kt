/*
 * Turns a no-argument callback into a LoginAction.BackAction sent through the shared action
 * handler.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.LoginAction

internal class MobileVerifyEmailBackAction(
    private val action: (LoginAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        action(LoginAction.BackAction)
    }
}
