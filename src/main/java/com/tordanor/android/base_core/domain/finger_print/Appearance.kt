package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

/**
 * Appearance settings of an on-screen message.
 *
 * @property type type of message
 * @property direction direction of scrolling
 * @property position position of the message
 * @property displayMac whether the MAC address should be displayed
 * @property displayDeviceId whether the device ID should be displayed
 * @property message message body
 * @property font message text font settings
 * @property background message background settings
 */
@Serializable
data class Appearance(
    val type: AppearanceType? = null,
    val direction: ScrollDirections? = null,
    val position: Position? = null,
    val displayMac: Boolean? = null,
    val displayDeviceId: Boolean? = null,
    val message: String? = null,
    val font: Font? = null,
    val background: Background? = null,
)
