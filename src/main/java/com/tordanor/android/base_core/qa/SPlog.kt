package com.tordanor.android.base_core.qa

import android.util.Log

/**
 * The app's log: every line goes to logcat under its tag.
 */
object SPlog {
    fun d(tag: String, message: String?) {
        Log.d(tag, message.toString())
    }

    fun e(tag: String, message: String?) {
        Log.e(tag, message.toString())
    }

    fun i(tag: String, message: String?) {
        Log.i(tag, message.toString())
    }

    fun v(tag: String, message: String?) {
        Log.v(tag, message.toString())
    }

    fun w(tag: String, message: String?) {
        Log.w(tag, message.toString())
    }
}
