/*
 * Splits one input string with dividePidOid and starts login with the resulting pair, passing its
 * second element before its first.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context

import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel



internal class PidOidLoginHandler(private val viewModel: MobileLoginViewModel) : (String, Context) -> Unit {
    override fun invoke(value: String, context: Context) {
        val pidOid = value.dividePidOid()
        viewModel.loginProcess(context, pidOid.second, pidOid.first)
    }
}
