/*
 * Serializable record pairing a string id with its Type and Payload.
 */
package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

@Serializable
data class FingerPrint(
    val id: String,
    val type: Type,
    val payload: Payload,
)
