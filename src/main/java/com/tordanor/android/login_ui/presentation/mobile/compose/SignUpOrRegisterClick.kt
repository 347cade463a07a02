/*
 * Click handler for the sign-up button that picks one of two routes based on domainState.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState

internal class SignUpOrRegisterClick(
    private val domainState: LoginDomainState.CredentialUsPsw,
    private val signUpWithRedirectLink: () -> Unit,
    private val action: (LoginAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        // When isSignUpButtonEnable is true the redirect callback runs, otherwise the action
        // callback receives InAppRegistrationAction with SelectBeginStateAction.
        if (domainState.isSignUpButtonEnable) {
            signUpWithRedirectLink.invoke()
        } else {
            action(LoginAction.InAppRegistrationAction(InAppRegistration.SelectBeginStateAction))
        }
    }
}
