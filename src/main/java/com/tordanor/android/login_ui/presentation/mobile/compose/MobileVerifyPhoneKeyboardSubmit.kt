/*
 * Keyboard-action callback for the code field. While isSubmitEnable is true, it sends a
 * LoginViaPhoneNumberAction built from the phone number, the field's current text, the id and the
 * state; otherwise it ignores the key press.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState

internal class MobileVerifyPhoneKeyboardSubmit(
    private val isSubmitEnable: MutableState<Boolean>,
    private val clickAction: (LoginAction) -> Unit,
    private val phoneNumber: String,
    private val id: String,
    private val state: LoginDomainState,
    private val codeValue: MutableState<TextFieldValue>,
) : (KeyboardActionScope) -> Unit {

    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        // Unlike the click submit, this path does not clear the field, so the typed code stays
        // after a keyboard submit.
        if (isSubmitEnable.value) {
            clickAction(
                LoginAction.LoginViaPhoneNumberAction(
                    phoneNumber,
                    codeValue.value.annotatedString.text,
                    id,
                    state,
                ),
            )
        }
    }
}
