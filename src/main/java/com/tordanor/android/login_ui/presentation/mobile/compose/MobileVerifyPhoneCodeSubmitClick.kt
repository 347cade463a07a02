/*
 * Submits the typed verification code on click. It builds a LoginViaPhoneNumberAction from the
 * fixed phone number, id and state plus the code field's current text, and passes it to the click
 * handler.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState

internal class MobileVerifyPhoneCodeSubmitClick(
    private val clickAction: (LoginAction) -> Unit,
    private val phoneNumber: String,
    private val id: String,
    private val state: LoginDomainState,
    private val codeValue: MutableState<TextFieldValue>,
) : () -> Unit {

    override fun invoke() {
        clickAction(
            LoginAction.LoginViaPhoneNumberAction(
                phoneNumber,
                codeValue.value.annotatedString.text,
                id,
                state,
            ),
        )
        // The field is cleared only after the action has been sent, because the action reads the
        // text first.
        codeValue.value = TextFieldValue("")
    }
}
