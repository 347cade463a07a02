package com.tordanor.android.base_core.domain

/**
 * A one-time message to show (messageType), about subscriber.
 */
data class InfoMessage<T>(val messageType: T, val subscriber: Subscriber?)

enum class InfoMessageType {
    SUBSCRIBER_CREATED,
    SUBSCRIBER_VERIFIED,
    RESET_PASSWORD_BEGIN,
    PASSWORD_UPDATED,
}
