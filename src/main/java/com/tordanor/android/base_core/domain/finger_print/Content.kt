/*
 * Serializable data holder with one optional string list per content category; each defaults to
 * null, so decoding tolerates missing keys.
 */
package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

@Serializable
data class Content(
    val TV_CHANNEL: ArrayList<String>? = null,
    val TV_SHOW: ArrayList<String>? = null,
    val CATCHUP: ArrayList<String>? = null,
    val VOD: ArrayList<String>? = null,
)
