/*
 * Callback for debug media events, where the level may be omitted and then defaults to null.
 */
package com.tordanor.android.base_core.qa

interface QADebugMediaEventListener {
    fun onDebugMediaEvent(event: String, level: Int? = null)
}
