/*
 * Submits a security code by building a full OnLoginAction from the stored SecurityCode state plus
 * the newly entered code.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel

internal class SecurityCodeSubmitHandler(
    private val viewModel: MobileLoginViewModel,
    private val state: LoginDomainState
) : (String, Context) -> Unit {

    /**
     * The cast runs on every call, so this handler must only be built with a SecurityCode state;
     * any other state throws ClassCastException when it is invoked.
     */
    override fun invoke(securityCode: String, anonymousParameter1: Context) {
        (state as LoginDomainState.SecurityCode).apply {
            // pid, userName, psw and lincCode come from the state and the code from the caller;
            // the last three arguments are always null, null and false.
            viewModel.onAction(
                LoginAction.OnLoginAction(
                    pid,
                    userName,
                    psw,
                    lincCode,
                    securityCode,
                    null,
                    null,
                    false
                )
            )
        }
    }
}
