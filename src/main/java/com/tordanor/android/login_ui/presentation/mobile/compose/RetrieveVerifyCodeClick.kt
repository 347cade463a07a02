/*
 * Click handler for the resend label. Only while isNewCodeEnabled is true does it send a
 * retrieve-verify-code action for the registration id. Otherwise the click does nothing.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.entity.RegisterData

internal class RetrieveVerifyCodeClick(
    private val action: (LoginAction) -> Unit,
    private val registerData: RegisterData?,
    private val isNewCodeEnabled: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        if (isNewCodeEnabled.value) {
            // A null registerData or null id still sends the request, with an empty string as the
            // id.
            action.invoke(LoginAction.InAppRegistrationAction(InAppRegistration.RetrieveVerifyCodeAction(registerData?.id ?: "")))
        }
    }

}
