/*
 * Translates a Notification's type into a pair of string and icon resource ids and writes it into
 * a Compose MutableState. A composable that watches that state can then show the banner, and
 * clearNotificationAfterDelay can later reset it to null. Only the seven listed types produce a
 * value.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableState
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_core.domain.NotificationType

/**
 * Sets a success notification based on the event type.
 */
internal fun updateNotificationData(notification: Notification, notificationData: MutableState<NotificationDTO?>) {
    // Types with no branch fall to else and leave the state untouched, so any banner already shown
    // stays as it is.
    when (notification.type) {
        // Removals and other confirmations pair with the checkmark icon, while the two additions
        // (favorite, profile) pair with the plus icon.
        NotificationType.REMOVED_FROM_FAVORITE -> notificationData.value = NotificationDTO(
            R.string.removed_from_favorite,
            R.drawable.ic_v3_mobile_checkmark
        )

        NotificationType.ADDED_TO_FAVORITE -> notificationData.value = NotificationDTO(
            R.string.added_to_favorite,
            R.drawable.ic_v3_mobile_plus
        )

        NotificationType.PROFILE_DELETED -> notificationData.value = NotificationDTO(
            R.string.profile_was_deleted,
            R.drawable.ic_v3_mobile_checkmark
        )

        NotificationType.PROFILE_ADDED -> notificationData.value = NotificationDTO(
            R.string.profile_was_added,
            R.drawable.ic_v3_mobile_plus
        )

        NotificationType.PROFILE_CHANGED -> notificationData.value = NotificationDTO(
            R.string.profile_set_active,
            R.drawable.ic_v3_mobile_checkmark
        )

        // The credential changes share the checkmark icon, and each has its own success text.
        NotificationType.USERNAME_CHANGED -> notificationData.value = NotificationDTO(
            R.string.username_changed_success,
            R.drawable.ic_v3_mobile_checkmark
        )

        NotificationType.PASSWORD_CHANGED -> notificationData.value = NotificationDTO(
            R.string.password_changed_success,
            R.drawable.ic_v3_mobile_checkmark
        )

        else -> {}
    }
}
