/*
 * Serializable metadata with two optional IDs; absent keys decode as null.
 */
package com.tordanor.android.base_core.sse

import kotlinx.serialization.Serializable

@Serializable
data class SseDataMetadata(val tvShowId: Int? = null, val seasonId: Int? = null)
