package com.tordanor.android.base_core.domain

/**
 * How a notification is shown: its text and icon resources.
 */
data class NotificationDTO(val textRes: Int, val iconRes: Int)
