package com.tordanor.android.base_core.domain.push

/**
 * Gives the device's push token (the messaging service's registration) to pushTokenLambda once it
 * is known.
 */
interface PushProvider {
    fun getToken(pushTokenLambda: (token: String?) -> Unit)
}
