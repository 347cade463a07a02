/*
 * Turns a submit click into a forgot-password request for onActionFunc as a LoginAction, carrying
 * the current email with phone and account number left empty.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction
import kotlin.reflect.KFunction

class SendResetClickAction(
        private val onActionFunc: KFunction<*>,
        private val isSubmitEnable: MutableState<Boolean>,
        private val emailString: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Clicks while submit is disabled are dropped. State is read at click time, so the current
        // email is sent.
        if (isSubmitEnable.value) {
            (onActionFunc as (LoginAction) -> Unit).invoke(LoginAction.ForgotPasswordAction(ForgotPassword.SendAccountDataAction(Subscriber(
                    email = emailString.value,
                    phone = "",
                    accountNumber = ""
            ))))
        }
    }
}
