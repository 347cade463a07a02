/*
 * No-argument callback that sends LoginAction.OnSpamBlockFinished to the view model's onAction
 * each time it is invoked.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel

internal class SpamBlockFinishedAction(private val viewModel: MobileLoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onAction(LoginAction.OnSpamBlockFinished)
    }

}
