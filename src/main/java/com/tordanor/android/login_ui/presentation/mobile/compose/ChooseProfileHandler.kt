/*
 * Adapts the view model to a one-argument callback: each Profile passed in is wrapped in
 * LoginAction.OnChooseProfileAction and sent to onAction.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel

internal class ChooseProfileHandler(private val viewModel: MobileLoginViewModel) : (Profile) -> Unit {
    override fun invoke(profile: Profile) {
        viewModel.onAction(LoginAction.OnChooseProfileAction(profile))
    }
}
