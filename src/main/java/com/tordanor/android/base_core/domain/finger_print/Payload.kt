/*
 * Serializable record that needs only an id; every other field defaults to null, except appWide,
 * which defaults to false.
 */
package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

@Serializable
data class Payload(
    val id: String,
    val content: Content? = null,

    val appWide: Boolean = false,
    val timing: Timing? = null,
    val appearance: Appearance? = null,
    val priority: Int? = null,
)
