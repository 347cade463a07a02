package com.tordanor.android.base_core.domain.login.entity

/**
 * The SMS code the user typed and the phone sign-in session it belongs to.
 */
data class LoginByPhoneData(val smsCode: String, val id: String)
