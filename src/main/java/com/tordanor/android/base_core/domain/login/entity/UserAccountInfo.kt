package com.tordanor.android.base_core.domain.login.entity

import kotlinx.serialization.Serializable

/**
 * The signed-in subscriber's account, as the server returns it; stored as JSON in preferences.
 */
@Serializable
data class UserAccountInfo(
    val firstName: String? = null,
    val password: String? = null,
    val phoneNumber: String? = null,
    val address: String? = null,
    val gender: String? = null,
    val foreignPlatformSubscriberId: String? = null,
    val registrationDate: String? = null,
    val newPassword: String? = null,
    val dateOfBirth: String? = null,
    val logoutAfterPasswordChange: Boolean? = null,
    val email: String? = null,
    val username: String? = null,
)
