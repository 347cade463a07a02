/*
 * Contract for an engine: a suspending run call taking two flags, plus close.
 */
package com.tordanor.android.base_core.sse

interface SseEngine {
    suspend fun runSseProcessWithAppLifecycleTime(isAppActive: Boolean, useOldCheckLogic: Boolean)
    fun close()
}
