package com.tordanor.android.base_core.domain

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The short confirmations the app shows over any screen (profile added, password changed, added
 * to favourites...). The use cases add them; the app's frame collects notificationFlow and shows
 * each one.
 */
object NotificationEngine {
    private val _notificationFlow = MutableSharedFlow<Notification>(
        replay = 1, extraBufferCapacity = 5, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val notificationFlow: SharedFlow<Notification> = _notificationFlow

    /**
     * clearPending drops a notification not yet taken by the frame, so only this one is shown.
     */
    fun addNotification(notification: Notification, clearPending: Boolean) {
        if (clearPending) _notificationFlow.resetReplayCache()
        _notificationFlow.tryEmit(notification)
    }

    fun sendFavoritesNotification(isAdded: Boolean) {
        val type = if (isAdded) NotificationType.ADDED_TO_FAVORITE else NotificationType.REMOVED_FROM_FAVORITE
        addNotification(Notification(type, "", "", System.currentTimeMillis()), false)
    }
}

data class Notification(val type: NotificationType, val title: String, val message: String, val time: Long)

enum class NotificationType {
    PASSWORD_CHANGED,
    PASSWORD_CHANGED_FAILED,
    USERNAME_CHANGED,
    USERNAME_CHANGED_FAILED,
    PROFILE_ADDED,
    PROFILE_DELETED,
    PROFILE_CHANGED,
    ADDED_TO_FAVORITE,
    REMOVED_FROM_FAVORITE,
}
