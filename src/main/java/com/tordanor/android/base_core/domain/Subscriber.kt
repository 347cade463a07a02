package com.tordanor.android.base_core.domain

/**
 * A subscriber's account data as the registration and password-reset forms fill it.
 */
data class Subscriber(
    val email: String? = null,
    val password: String? = null,
    val username: String? = null,
    val phone: String? = null,
    val accountNumber: String? = null,
    val fullName: String? = null,
)
