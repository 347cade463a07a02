/*
 * Chooses between the same two actions as MobileVerifyPhoneRequestCodeClick, but has no
 * isNewCodeEnabled check, so every invocation sends one action.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState

import kotlin.jvm.internal.Ref

internal class MobileVerifyPhoneRequestCodeClickAlt(
    private val isNeedRecreateSession: Ref.BooleanRef,
    private val clickAction: (LoginAction) -> Unit,
    private val phoneNumber: String,
    private val state: LoginDomainState,
    private val id: String,
) : () -> Unit {

    override fun invoke() {
        // When true it sends InitLoginViaPhoneNumberAction, which has no id; when false it sends
        // RequestNewCodeForLoginViaPhoneNumber with the id.
        if (isNeedRecreateSession.element) clickAction(
            LoginAction.InitLoginViaPhoneNumberAction(
                phoneNumber,
                state,
            ),
        ) else clickAction(LoginAction.RequestNewCodeForLoginViaPhoneNumber(phoneNumber, id, state))
    }
}
