/*
 * Decodes an SSE system message with kotlinx.serialization, mapping JSON "id" to itemId; any
 * absent key leaves its field null.
 */
package com.tordanor.android.base_core.sse

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SseSystemDto(
    @SerialName("id") val itemId: Int? = null,
    @SerialName("type") val type: String? = null,
    @SerialName("retry") val retry: Int? = null,
)
