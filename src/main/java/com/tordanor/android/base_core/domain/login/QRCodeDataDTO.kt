package com.tordanor.android.base_core.domain.login

/**
 * A sign-in QR code: identifier is what the TV waits on, code is the text the QR image encodes,
 * expiration_datetime when the server drops it.
 */
data class QRCodeDataDTO(val identifier: String?, val code: String?, val expiration_datetime: String?)
