/*
 * Click callback that asks for a fresh code, and acts only while isNewCodeEnabled is true. The
 * shared isNeedRecreateSession flag decides whether it starts the phone login again or requests a
 * new code within the session identified by id.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState

import kotlin.jvm.internal.Ref

internal class MobileVerifyPhoneRequestCodeClick(
    private val isNeedRecreateSession: Ref.BooleanRef,
    private val clickAction: (LoginAction) -> Unit,
    private val phoneNumber: String,
    private val state: LoginDomainState,
    private val id: String,
    private val isNewCodeEnabled: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        if (isNewCodeEnabled.value) {
            // The flag is a Ref that is read at click time, so a value set after construction
            // still takes effect.
            if (isNeedRecreateSession.element) {
                clickAction(LoginAction.InitLoginViaPhoneNumberAction(phoneNumber, state))
            } else {
                clickAction(
                    LoginAction.RequestNewCodeForLoginViaPhoneNumber(
                        phoneNumber,
                        id,
                        state,
                    ),
                )
            }
        }
    }
}
