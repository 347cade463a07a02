package com.tordanor.android.base_core.domain.login

/**
 * The tab of the credentials screen: the phone number (with the country's dialling prefix and the
 * lock time left after an error) or the e-mail and password.
 */
sealed class CredentialUsPswSubState {
    data class Phone(val phonePrefix: String?, val remainsSeconds: Long?) : CredentialUsPswSubState()

    data object Email : CredentialUsPswSubState()
}
