package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.Subscriber

/**
 * The sign-up requests of the login screens, carried by LoginAction.InAppRegistrationAction. id is
 * the registration the e-mail code belongs to.
 */
sealed class InAppRegistration {
    data object SelectBeginStateAction : InAppRegistration()

    data object SelectVerifyStateAction : InAppRegistration()

    data class CreateAccountAction(val subscriber: Subscriber) : InAppRegistration()

    data class RetrieveVerifyCodeAction(val id: String) : InAppRegistration()

    data class ConfirmVerifyCodeAction(val code: String, val id: String) : InAppRegistration()
}
