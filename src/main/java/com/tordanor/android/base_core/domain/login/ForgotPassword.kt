/*
 * Six request types form a sealed hierarchy, so a when over them can be exhaustive: three carry no
 * data and are single objects, and the other three carry the subscriber, the typed code or the new
 * password.
 */
package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.Subscriber

/**
 * The password-reset requests of the login screens, carried by LoginAction.ForgotPasswordAction.
 */
sealed class ForgotPassword {
    data object SelectBeginStateAction : ForgotPassword()

    data object SelectVerifyStateAction : ForgotPassword()

    data object RetrieveVerifyCodeAction : ForgotPassword()

    data class SendAccountDataAction(val subscriber: Subscriber) : ForgotPassword()

    data class ConfirmVerifyCodeAction(val code: String) : ForgotPassword()

    data class UpdatePasswordAction(val password: String) : ForgotPassword()
}
