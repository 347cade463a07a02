// Stand-in for com.npaw:plugin (not served here): the listener of the plugin's periodic timers, which
// the copied join timer listener implements.
package com.npaw.core.util

class Timer private constructor() {
    fun interface TimerEventListener {
        /** A tick, [elapsedTime] ms after the previous one. */
        fun onTimerEvent(elapsedTime: Long)
    }
}
