/*
 * Defines a closed set of registration states, each a singleton holding the text that the lookup
 * below compares to map raw input back to a status.
 */
package com.tordanor.android.base_core.domain.login.entity

/**
 * Matching is exact and case-sensitive, so "done" or a null input matches nothing and yields null.
 */
sealed class RegisterStatus(val value: String) {
    object WaitingForEmailConfirmation : RegisterStatus("WAITING_EMAIL_CONFIRMATION")
    object FAILED : RegisterStatus("FAILED")
    object EXPIRED : RegisterStatus("EXPIRED")
    object InProcess : RegisterStatus("IN_PROCESS")
    object DONE : RegisterStatus("DONE")
}

/**
 * The status the server's text names; unknown text gives null.
 */
fun getRegisterStatusByValue(value: String?): RegisterStatus? =
    listOf(RegisterStatus.WaitingForEmailConfirmation, RegisterStatus.FAILED, RegisterStatus.EXPIRED, RegisterStatus.InProcess, RegisterStatus.DONE)
        .firstOrNull { it.value == value }
