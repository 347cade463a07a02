package com.tordanor.android.base_core.domain.account

/**
 * A password change: old and new password, and whether to sign out everywhere after it.
 */
data class ChangePasswordDto(val password: String, val newPassword: String, val isNeedLogOut: Boolean)

/**
 * A username change.
 */
data class ChangeUsernameDto(val username: String)
