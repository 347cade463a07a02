/*
 * Adapts the view model to a no-argument callback that sends
 * LoginAction.SelectCreateProfileStateAction to onAction on every call.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel

internal class SelectCreateProfileStateAction(private val viewModel: MobileLoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onAction(LoginAction.SelectCreateProfileStateAction)
    }

}
