/*
 * Wraps the login action callback as a no-argument click handler that always dispatches
 * LoginAction.BackAction.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.LoginAction

internal class BackActionClick(
    val action: (LoginAction) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        action.invoke(LoginAction.BackAction)
    }

}
