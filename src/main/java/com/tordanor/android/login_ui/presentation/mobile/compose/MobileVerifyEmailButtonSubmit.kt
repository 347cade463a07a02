/*
 * Handles a submit-button press: when submission is enabled, it wraps the typed code and the
 * registration id in a confirm-verify-code action, sends it through the shared action handler, and
 * then clears the field.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.entity.RegisterData

internal class MobileVerifyEmailButtonSubmit(
    private val isSubmitEnable: MutableState<Boolean>,
    private val action: (LoginAction) -> Unit,
    private val registerData: RegisterData?,
    private val codeValue: MutableState<TextFieldValue>
) : Function0<Unit> {
    override fun invoke() {
        // A press while submission is disabled does nothing, so the current text is neither sent
        // nor cleared.
        if (isSubmitEnable.value) {
            val data = InAppRegistration.ConfirmVerifyCodeAction(codeValue.value.text, registerData?.id ?: "")
            val confirmAction = LoginAction.InAppRegistrationAction(data)
            action(confirmAction)
            // Clearing comes after dispatch, so the action keeps the text that was typed before
            // the reset.
            codeValue.value = TextFieldValue("")
        }
    }
}
