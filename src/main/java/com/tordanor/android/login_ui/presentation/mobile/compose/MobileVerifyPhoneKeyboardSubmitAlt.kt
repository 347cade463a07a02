/*
 * Does the same as MobileVerifyPhoneKeyboardSubmit, written as a single if statement. The keyboard
 * action sends a LoginViaPhoneNumberAction only while isSubmitEnable is true, and it never reads
 * keyboardActionScope.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState

internal class MobileVerifyPhoneKeyboardSubmitAlt(
    private val isSubmitEnable: MutableState<Boolean>,
    private val clickAction: (LoginAction) -> Unit,
    private val phoneNumber: String,
    private val id: String,
    private val state: LoginDomainState,
    private val codeValue: MutableState<TextFieldValue>,
) : (KeyboardActionScope) -> Unit {

    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        // The code text is read when the key is pressed, not at construction, since codeValue is a
        // shared MutableState.
        if (isSubmitEnable.value) clickAction(
            LoginAction.LoginViaPhoneNumberAction(
                phoneNumber,
                codeValue.value.annotatedString.text,
                id,
                state,
            ),
        )
    }
}
