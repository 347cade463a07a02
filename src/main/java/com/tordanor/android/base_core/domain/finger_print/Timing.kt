/*
 * Serializable timing settings; blinking and overallDisplayDurationSec both default to null when
 * absent.
 */
package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

@Serializable
data class Timing(
    val blinking: Blinking? = null,
    val overallDisplayDurationSec: Long? = null,
)
