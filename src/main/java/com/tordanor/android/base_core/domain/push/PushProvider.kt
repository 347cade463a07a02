package com.tordanor.android.base_core.domain.push

/**
 * Gives the device's push token (implemented by push.PushProviderImpl).
 */
interface PushProvider {
    fun getToken(pushTokenLambda: (token: String?) -> Unit)
}

/**
 * A push token and the service it is for.
 */
data class PushToken(val token: String, val type: String) {
    companion object {
        const val FIREBASE = "FIREBASE"
    }
}

interface PushRepository {
    suspend fun sendPushToken(pushToken: PushToken)
}
