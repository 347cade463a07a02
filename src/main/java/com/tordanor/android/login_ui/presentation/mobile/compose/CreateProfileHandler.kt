/*
 * Turns a profile name into LoginAction.OnCreateProfileAction and sends it to the view model,
 * passing the name on unchanged with no check here.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel

internal class CreateProfileHandler(private val viewModel: MobileLoginViewModel) : (String) -> Unit {
    override fun invoke(profileName: String) {
        viewModel.onAction(LoginAction.OnCreateProfileAction(profileName))
    }

}
