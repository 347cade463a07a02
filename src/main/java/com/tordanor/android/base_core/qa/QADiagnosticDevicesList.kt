/*
 * Serializable wrapper that reads and writes the JSON field "devices" as a list of diagnostic
 * devices.
 */
package com.tordanor.android.base_core.qa

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QADiagnosticDevicesList(
    @SerialName("devices") val list: List<QADiagnosticDevice>
)
