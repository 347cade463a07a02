/*
 * Handles the keyboard's action key like the submit button: when submission is enabled, it sends a
 * confirm-verify-code action with the typed code and the registration id.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.entity.RegisterData

internal class MobileVerifyEmailKeyboardNoReset(
    private val isSubmitEnable: MutableState<Boolean>,
    private val action: (LoginAction) -> Unit,
    private val registerData: RegisterData?,
    private val codeValue: MutableState<TextFieldValue>
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        // Unlike MobileVerifyEmailKeyboardSubmit, this does not clear the field afterwards, so the
        // same code stays visible and can be sent again.
        if (isSubmitEnable.value) {
            val data = InAppRegistration.ConfirmVerifyCodeAction(codeValue.value.text, registerData?.id ?: "")
            val confirmAction = LoginAction.InAppRegistrationAction(data)
            action(confirmAction)
        }
    }
}
