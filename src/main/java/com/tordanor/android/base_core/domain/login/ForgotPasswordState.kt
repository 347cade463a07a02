package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.login.entity.RegisterData

/**
 * The step of the password reset. Every step keeps the e-mail, the reset session (registerData),
 * how long a new code may not be requested (remainsSeconds, in milliseconds) and when that wait
 * began.
 */
sealed class ForgotPasswordState {
    abstract val email: String?
    abstract val registerData: RegisterData?
    abstract val remainsSeconds: Long?
    abstract val spamTimeStart: Long

    data class Begin(
        override val email: String?,
        override val registerData: RegisterData?,
        override val remainsSeconds: Long?,
        override val spamTimeStart: Long
    ) : ForgotPasswordState()

    data class Verify(
        override val email: String,
        override val registerData: RegisterData?,
        override val remainsSeconds: Long?,
        override val spamTimeStart: Long
    ) : ForgotPasswordState()

    data class ChangePassword(
        override val email: String,
        override val registerData: RegisterData?,
        val resetCode: String?,
        override val remainsSeconds: Long?,
        override val spamTimeStart: Long
    ) : ForgotPasswordState()
}
