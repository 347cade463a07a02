/*
 * Waits 2000 ms and then clears a shown notification. If the state is already null it returns at
 * once, and cancelling the caller during the wait leaves the state set.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.NotificationDTO
import kotlinx.coroutines.delay

internal suspend fun clearNotificationAfterDelay(notificationData: MutableState<NotificationDTO?>) {
    if (notificationData.value != null) {
        delay(2000)
        notificationData.value = null
    }
}
