/*
 * Handles the keyboard IME action for registration. Once submit is enabled, it reads the three
 * text fields into a Subscriber and forwards a create-account action to the given handler.
 */
package com.tordanor.android.login_ui.presentation.mobile

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction

import kotlin.reflect.KFunction

class KeyboardSubmitActionSecondary(
    private val isSubmitEnabled: MutableState<Boolean>,
    private val action: KFunction<Unit>,
    private val emailValue: MutableState<TextFieldValue>,
    private val passwordValue: MutableState<TextFieldValue>,
    private val usrNameValue: MutableState<TextFieldValue>,
) : (KeyboardActionScope) -> Unit {

    /**
     * The scope argument is ignored, so the keyboard's default action is not performed.
     */
    override fun invoke(scope: KeyboardActionScope) {
        // A disabled flag turns the key press into a no-op, and the handler must accept one
        // LoginAction.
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
