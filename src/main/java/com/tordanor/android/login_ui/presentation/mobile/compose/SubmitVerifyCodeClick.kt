/*
 * Click handler that submits the entered verification code. Only while isSubmitEnable is true does
 * it send a confirm action with the field text and the registration id. While it is disabled, the
 * click does nothing and the typed text is kept.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.entity.RegisterData

internal class SubmitVerifyCodeClick(
    private val isSubmitEnable: MutableState<Boolean>,
    private val action: (LoginAction) -> Unit,
    private val registerData: RegisterData?,
    private val codeValue: MutableState<TextFieldValue>,
) : () -> Unit {

    override fun invoke() {
        if (isSubmitEnable.value) {
            // The text is read before the field is reset below, so the action carries the code as
            // typed. A missing registerData or id becomes an empty string.
            action.invoke(LoginAction.InAppRegistrationAction(InAppRegistration.ConfirmVerifyCodeAction(codeValue.value.text, registerData?.id ?: "")))
            // Clear the entered code after submitting it
            codeValue.value = TextFieldValue("")
        }
    }

}
