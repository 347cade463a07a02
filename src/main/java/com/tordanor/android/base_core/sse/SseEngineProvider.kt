/*
 * Process-wide holder whose engine stays null until initialize runs; later calls replace it.
 */
package com.tordanor.android.base_core.sse

object SseEngineProvider {

    var sseEngine: SseEngine? = null
        private set

    fun initialize(sseEngine: SseEngine) {
        this.sseEngine = sseEngine
    }
}
