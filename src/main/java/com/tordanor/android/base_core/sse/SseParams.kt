/*
 * Serializable settings whose three fields lack defaults, so decoding needs every key.
 */
package com.tordanor.android.base_core.sse

import kotlinx.serialization.Serializable

@Serializable
data class SseParams(val lifecycleTimeInSeconds: Long, val isSseEnable: Boolean, val isNeedOldCheckLogic: Boolean)
