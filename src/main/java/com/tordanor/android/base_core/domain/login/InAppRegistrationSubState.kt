package com.tordanor.android.base_core.domain.login

/**
 * The tab of the sign-up screen: by phone number (with the country's dialling prefix and the lock
 * time left after an error) or by e-mail.
 */
sealed class InAppRegistrationSubState {
    data class Phone(
        val phoneNumber: String?,
        val phonePrefix: String?,
        val remainsSeconds: Long?,
        val id: String?
    ) : InAppRegistrationSubState()

    data object Email : InAppRegistrationSubState()
}
