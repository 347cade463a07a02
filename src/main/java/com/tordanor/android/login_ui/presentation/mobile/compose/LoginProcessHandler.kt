/*
 * Callback that starts the view model's login with a name and password, passed on unchanged, and
 * null for the two parameters before them.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context

import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel

internal class LoginProcessHandler(private val viewModel: MobileLoginViewModel) : (Context, String, String) -> Unit {
    override fun invoke(context: Context, textName: String, textPassword: String) {
        viewModel.loginProcess(context, null, null, textName, textPassword)
    }
}
