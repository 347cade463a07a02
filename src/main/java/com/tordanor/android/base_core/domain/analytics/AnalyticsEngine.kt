package com.tordanor.android.base_core.domain.analytics

import android.content.Context

/**
 * Sends analytics events (implemented by AnalyticsEngineImpl).
 */
interface AnalyticsEngine {
    fun onEvent(event: AnalyticsEvent)

    fun initMoengageInAppMessages(context: Context)

    fun sendMoengageFCMToken(context: Context, token: String)

    companion object {
        const val TAG = "ANALYTICS"
    }
}

/**
 * Holds the process's analytics engine once remote config has given its address; null before.
 */
object AnalyticsEngineProvider {
    var analyticsEngine: AnalyticsEngine? = null
        private set

    fun initialize(engine: AnalyticsEngine) {
        analyticsEngine = engine
    }
}
