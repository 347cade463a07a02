// Stand-in for com.npaw:plugin (not served here): the plugin's loggers, writing to the Android log.
package com.npaw.shared.extensions

object Log {
    class Logger internal constructor(private val tag: String) {
        fun debug(message: String) {
            android.util.Log.d(tag, message)
        }

        fun error(message: String) {
            android.util.Log.e(tag, message)
        }
    }

    @JvmField
    val balancer = Logger("NpawBalancer")
}
