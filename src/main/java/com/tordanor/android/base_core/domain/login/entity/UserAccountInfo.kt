package com.tordanor.android.base_core.domain.login.entity

import kotlinx.serialization.Serializable

/**
 * The subscriber's account details, fetched after a profile is activated and kept as JSON in the
 * preferences.
 */
@Serializable
data class UserAccountInfo(
    val firstName: String?,
    val password: String?,
    val phoneNumber: String?,
    val address: String?,
    val gender: String?,
    val foreignPlatformSubscriberId: String?,
    val registrationDate: String?,
    val newPassword: String?,
    val dateOfBirth: String?,
    val logoutAfterPasswordChange: Boolean?,
    val email: String?,
    val username: String?
)
