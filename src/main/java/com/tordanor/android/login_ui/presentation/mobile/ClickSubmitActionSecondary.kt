/*
 * Serves as a click callback for registration. When submit is enabled, it wraps the email,
 * password and username field text in a Subscriber and sends a create-account action to the given
 * handler.
 */
package com.tordanor.android.login_ui.presentation.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction

import kotlin.reflect.KFunction

class ClickSubmitActionSecondary(
    private val isSubmitEnabled: MutableState<Boolean>,
    private val action: KFunction<Unit>,
    private val emailValue: MutableState<TextFieldValue>,
    private val passwordValue: MutableState<TextFieldValue>,
    private val usrNameValue: MutableState<TextFieldValue>,
) : () -> Unit {

    override fun invoke() {
        // The enabled flag is checked on every click, not at construction. Fields are sampled then
        // too, and the handler is expected to take a single LoginAction.
        if (isSubmitEnabled.value) {
            (action as (LoginAction) -> Unit).invoke(LoginAction.InAppRegistrationAction(
                InAppRegistration.CreateAccountAction(
                    subscriber = Subscriber(
                        email = emailValue.value.annotatedString.text,
                        password = passwordValue.value.annotatedString.text,
                        username = usrNameValue.value.annotatedString.text
                    )
                )))
        }

    }
}
