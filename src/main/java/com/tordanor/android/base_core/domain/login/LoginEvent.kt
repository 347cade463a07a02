package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.Event

/**
 * One-off events of the login flow, beside its states. QrCodeRetrieved carries the code the TV
 * shows, or null when there is none to show.
 */
sealed class LoginEvent : Event {
    data class QrCodeRetrieved(val qrData: QRCodeDataDTO?) : LoginEvent()
}
