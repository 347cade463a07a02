/*
 * Optional color, opacity and border radius values; absent fields decode to null.
 */
package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

@Serializable
data class Background(
    val color: String? = null,
    val opacity: Int? = null,
    var borderRadius: Float? = null
)
