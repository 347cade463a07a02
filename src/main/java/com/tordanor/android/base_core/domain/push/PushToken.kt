package com.tordanor.android.base_core.domain.push

/**
 * A push token and the service that issued it (the server's providerType).
 */
data class PushToken(val token: String, val pushProviderType: String) {
    companion object {
        const val FIREBASE = "FIREBASE"
    }
}
