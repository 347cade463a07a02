/*
 * Serializable pair of optional placements; with null defaults, kotlinx.serialization decodes
 * missing keys as null.
 */
package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

@Serializable
data class Position(
    val horizontal: HorizontalPosition? = null,
    val vertical: VerticalPosition? = null,
)
