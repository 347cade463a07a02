/*
 * Forwards screen-off and screen-on system broadcasts to two optional callbacks set by its owner,
 * and ignores every other action.
 */
package com.tordanor.android.ui_stb.mainframe

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.tordanor.android.base_core.qa.SPlog

class ScreenOnOffReceiver : BroadcastReceiver() {
    /**
     * If a callback is left null, the matching broadcast is only logged.
     */
    var actionForScreenOffEvent: (() -> Unit)? = null
    var actionForScreenOnEvent: (() -> Unit)? = null

    override fun onReceive(context: Context?, intent: Intent) {
        // A null action becomes an empty string, which matches neither branch, so nothing is
        // invoked.
        val action = intent.action ?: ""
        when {
            Intent.ACTION_SCREEN_OFF == action -> {
                SPlog.i("Screen", " onReceive ACTION_SCREEN_OFF ")
                actionForScreenOffEvent?.invoke()
            }

            Intent.ACTION_SCREEN_ON == action -> {
                SPlog.i("Screen", " onReceive ACTION_SCREEN_ON ")
                actionForScreenOnEvent?.invoke()
            }
        }


    }
}
