/*
 * Sends the same OnSpamBlockFinished action as SpamBlockFinishedAction, so a dismiss through this
 * callback reaches the view model in the same way.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel

internal class SpamBlockFinishedDismissAction(private val viewModel: MobileLoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onAction(LoginAction.OnSpamBlockFinished)
    }

}
