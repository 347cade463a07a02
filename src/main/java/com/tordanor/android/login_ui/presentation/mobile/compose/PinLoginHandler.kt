/*
 * Starts the view model's login from a PIN alone: the four parameters before it are null and the
 * PIN goes in the sixth position.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context

import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel

internal class PinLoginHandler(private val viewModel: MobileLoginViewModel) : (String, Context) -> Unit {
    override fun invoke(pin: String, context: Context) {
        viewModel.loginProcess(context, null, null, null, null, pin)
    }

}
