/*
 * Back click handler that sends LoginAction.BackAction to the action callback given at
 * construction.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.LoginAction

internal class MobileLoginCreateProfileBackClick(
    private val action: (LoginAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        action(LoginAction.BackAction)
    }
}
