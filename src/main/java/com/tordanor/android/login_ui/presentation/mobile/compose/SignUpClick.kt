/*
 * Chooses the sign-up path from the credential domain state when clicked: if isSignUpButtonEnable
 * is true it runs the redirect-link callback, otherwise it starts in-app registration.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState

internal class SignUpClick(

    val domainState: LoginDomainState.CredentialUsPsw,
    val signUpWithRedirectLink: () -> Unit,
    val action: (LoginAction) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        // Exactly one of the two callbacks runs on each click.
        if (domainState.isSignUpButtonEnable) {
            signUpWithRedirectLink.invoke()
        } else {
            action.invoke(LoginAction.InAppRegistrationAction(InAppRegistration.SelectBeginStateAction))
        }
    }
}
