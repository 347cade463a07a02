package com.tordanor.android.login_core.entity

/**
 * equals stays generated from both properties, so it agrees with the overridden hashCode.
 */
data class EmailConfirmationDto(val email: String?, val remainsSeconds: Long?) {
    // hashCode and toString list remainsSeconds before email, unlike the constructor order
    override fun hashCode(): Int = (remainsSeconds?.hashCode() ?: 0) * 31 + (email?.hashCode() ?: 0)

    override fun toString(): String = "EmailConfirmationDto(remainsSeconds=$remainsSeconds, email=$email)"
}
