package com.tordanor.android.base_core.domain.login

/**
 * The answer to a phone sign-in request: the session id the SMS code belongs to, or after an error
 * how many seconds must pass before the next attempt.
 */
data class InitPhoneDataDTO(val id: String?, val remainsSeconds: Long?)
