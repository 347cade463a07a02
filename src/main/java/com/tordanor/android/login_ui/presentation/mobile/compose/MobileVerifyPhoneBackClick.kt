/*
 * A no-argument callback that reports a back press by passing LoginAction.BackAction to the
 * supplied click handler.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.LoginAction

internal class MobileVerifyPhoneBackClick(
    private val clickAction: (LoginAction) -> Unit,
) : () -> Unit {

    override fun invoke() {
        clickAction(LoginAction.BackAction)
    }
}
