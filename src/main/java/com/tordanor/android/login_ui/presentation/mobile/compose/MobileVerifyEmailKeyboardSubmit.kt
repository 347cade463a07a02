/*
 * Handles the keyboard's action key: when submission is enabled, it sends a confirm-verify-code
 * action with the typed code and the registration id, and then empties the field.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.entity.RegisterData

internal class MobileVerifyEmailKeyboardSubmit(
    private val isSubmitEnable: MutableState<Boolean>,
    private val action: (LoginAction) -> Unit,
    private val registerData: RegisterData?,
    private val codeValue: MutableState<TextFieldValue>
) : Function1<KeyboardActionScope, Unit> {
    /**
     * The KeyboardActionScope argument is not used; whether to send depends only on
     * isSubmitEnable.
     */
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        if (isSubmitEnable.value) {
            val data = InAppRegistration.ConfirmVerifyCodeAction(codeValue.value.text, registerData?.id ?: "")
            val confirmAction = LoginAction.InAppRegistrationAction(data)
            action(confirmAction)
            // The reset comes after dispatch, so the action carries the text typed before
            // clearing.
            codeValue.value = TextFieldValue("")
        }
    }
}
