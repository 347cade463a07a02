/*
 * Click handler for the resend label: if new codes are currently allowed, it sends a
 * retrieve-verify-code action for the registration id through the shared action callback.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.entity.RegisterData

internal class MobileVerifyEmailRetrieveCode(
    private val action: (LoginAction) -> Unit,
    private val registerData: RegisterData?,
    private val isNewCodeEnabled: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // The flag is checked at click time, so a click while it is false is dropped without
        // sending anything.
        if (isNewCodeEnabled.value) {
            val data = InAppRegistration.RetrieveVerifyCodeAction(registerData?.id ?: "")
            val newCodeAction = LoginAction.InAppRegistrationAction(data)
            action(newCodeAction)
        }
    }
}
