/*
 * Also sends OnSpamBlockFinished, so a retry through this callback leads to the same view model
 * handling as a dismiss.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel

internal class SpamBlockFinishedRetryAction(private val viewModel: MobileLoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onAction(LoginAction.OnSpamBlockFinished)
    }

}
