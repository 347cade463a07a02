package com.tordanor.android

import com.tordanor.android.base_core.ServerRelaxEngine
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult

/**
 * Gives an overloaded server room: every overload answer (HTTP 429 or 5xx) raises the delay level
 * by one, and the sign-in waits delayTime before it asks again: 2 s at level 1, doubling up to
 * MAX_DELAY_MS. The level is kept in the app's configuration, so it survives a restart; a successful
 * sign-in erases it.
 */
class ServerRelaxEngineImpl : ServerRelaxEngine {
    override val isActive: Boolean
        get() = AppConfigProvider.config.serverRelaxDelayLevel > 0

    override val delayTime: Int
        get() {
            val level = AppConfigProvider.config.serverRelaxDelayLevel
            if (level <= 0) return 0
            return (BASE_DELAY_MS.toLong() shl (level - 1).coerceAtMost(MAX_SHIFT)).coerceAtMost(MAX_DELAY_MS.toLong()).toInt()
        }

    override fun eraseDelayTime() {
        AppConfigProvider.config.setServerRelaxDelayLevel(0)
    }

    override fun checkIfDelayNeeded(errorResult: InternalErrorResult) {
        if (errorResult == InternalErrorResult.SERVER_OVERLOADED_ERROR || errorResult == InternalErrorResult.SERVER_ERROR_TOO_MANY_REQUESTS) {
            raiseLevel()
        }
    }

    override fun checkIfDelayNeededCode(code: String?) {
        val httpCode = code?.toIntOrNull() ?: return
        if (httpCode == 429 || httpCode in 500..599) {
            raiseLevel()
        }
    }

    private fun raiseLevel() {
        val config = AppConfigProvider.config
        config.setServerRelaxDelayLevel(config.serverRelaxDelayLevel + 1)
    }

    companion object {
        private const val BASE_DELAY_MS = 2000
        private const val MAX_DELAY_MS = 60000
        private const val MAX_SHIFT = 5
    }
}
