// Stand-in for com.moengage:moe-android-sdk (not served here): the SDK logger, writing to the
// Android log. Levels: 1 error, 2 warning, 3 info, 4 debug, 5 verbose.
package com.moengage.core.internal.logger

import android.util.Log

class Logger internal constructor(private val tag: String) {
    fun log(logLevel: Int = INFO, throwable: Throwable? = null, message: () -> String) {
        write(tag, logLevel, throwable, message)
    }

    companion object {
        private const val INFO = 3
        private const val TAG = "MoEngage"

        /**
         * `log` in the JVM form decompiled callers write: the logger, level, throwable, log data
         * (unused here), message, and the mask of the parameters taking their defaults (bit 0: level,
         * bit 1: throwable).
         */
        fun `log$default`(logger: Logger, logLevel: Int, throwable: Throwable?, logData: Any?, message: () -> String, mask: Int) {
            logger.log(if (mask and 1 != 0) INFO else logLevel, if (mask and 2 != 0) null else throwable, message)
        }

        /** Logs without an SDK instance. */
        fun print(logLevel: Int = INFO, throwable: Throwable? = null, message: () -> String) {
            write(TAG, logLevel, throwable, message)
        }

        private fun write(tag: String, logLevel: Int, throwable: Throwable?, message: () -> String) {
            val text = message()
            when (logLevel) {
                1 -> Log.e(tag, text, throwable)
                2 -> Log.w(tag, text, throwable)
                3 -> Log.i(tag, text, throwable)
                4 -> Log.d(tag, text, throwable)
                else -> Log.v(tag, text, throwable)
            }
        }
    }
}
