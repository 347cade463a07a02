package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.login.entity.RegisterData

/**
 * The step of the in-app registration: filling in the account, then confirming the e-mail with
 * the code the server sent (registerData holds the registration the code belongs to).
 */
sealed class InAppState {
    data object Creating : InAppState()

    data class Verify(val codeTimeRetrieve: Long?, val registerData: RegisterData?) : InAppState()
}
