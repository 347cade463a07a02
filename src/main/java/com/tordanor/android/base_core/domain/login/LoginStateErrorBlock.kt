/*
 * Bundles a failed login's details into one object with read-only, mostly nullable properties.
 */
package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.InternalErrorResult

/**
 * A plain class, so instances compare by reference, not by value.
 */
class LoginStateErrorBlock(
    val errorCode: String?,
    val errorMessage: String?,
    val hideErrorMessage: Boolean,
    val spamBlockTime: Long?,
    val internalError: InternalErrorResult?,
    val spamBlockTimeStart: Long? = null,
    val accountNumber: String?,
    val serialNumber: String?
)
