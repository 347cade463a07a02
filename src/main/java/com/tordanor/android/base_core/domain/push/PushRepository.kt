package com.tordanor.android.base_core.domain.push

/**
 * Registers the device's push token with the server, so pushes reach this device.
 */
interface PushRepository {
    suspend fun sendPushToken(pushToken: PushToken)
}
