/*
 * Two optional integer durations; any field absent when decoding becomes null.
 */
package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

@Serializable
data class Blinking(
    val displaySec: Int? = null,
    val pauseSec: Int? = null
)
