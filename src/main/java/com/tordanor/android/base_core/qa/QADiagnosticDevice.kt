/*
 * Serializable device record whose property names are also its JSON keys, with OnScreen defaulting
 * to false.
 */
package com.tordanor.android.base_core.qa

import kotlinx.serialization.Serializable

@Serializable
data class QADiagnosticDevice(
    val SN: String,
    val MAC: String,
    var OnScreen: Boolean? = false
)
