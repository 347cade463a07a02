package com.tordanor.android.base_core.domain

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * A short message for the user (a toast-like notification): what happened, texts and when.
 */
data class Notification(val type: NotificationType, val title: String, val message: String, val time: Long)

enum class NotificationType {
    ADD_TO_FAVORITE,
    DELETE_FROM_FAVORITE,
    PROFILE_ADDED,
    PROFILE_DELETED,
    PROFILE_CHANGED,
    USERNAME_CHANGED,
    USERNAME_CHANGED_FAILED,
    PASSWORD_CHANGED,
    PASSWORD_CHANGED_FAILED,
}

/**
 * How a notification is shown: its text and icon resources.
 */
data class NotificationDTO(val textRes: Int, val iconRes: Int)

/**
 * Carries notifications from the domain to the screen showing them.
 */
object NotificationEngine {
    private val _notificationFlow = MutableSharedFlow<Notification>(extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val notificationFlow: SharedFlow<Notification> = _notificationFlow

    /**
     * isReplaceLast: the notification replaces the one shown instead of following it.
     */
    fun addNotification(notification: Notification, isReplaceLast: Boolean) {
        if (isReplaceLast) _notificationFlow.resetReplayCache()
        _notificationFlow.tryEmit(notification)
    }

    /**
     * Added to (true) or removed from favourites.
     */
    fun sendFavoritesNotification(isAdded: Boolean) {
        val type = if (isAdded) NotificationType.ADD_TO_FAVORITE else NotificationType.DELETE_FROM_FAVORITE
        addNotification(Notification(type, "", "", System.currentTimeMillis()), false)
    }
}
