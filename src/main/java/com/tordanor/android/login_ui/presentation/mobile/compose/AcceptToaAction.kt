/*
 * Adapts the view model to a no-argument callback that sends LoginAction.AcceptToaAction to
 * onAction each time it is called.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel

internal class AcceptToaAction(private val viewModel: MobileLoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onAction(LoginAction.AcceptToaAction)
    }

}
