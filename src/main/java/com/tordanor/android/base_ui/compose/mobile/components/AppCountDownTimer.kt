package com.tordanor.android.base_ui.compose.mobile.components

import android.os.CountDownTimer

/**
 * A countdown the screens show (lock-out and resend timers): setupTimer gives its length, tick and
 * what runs at the end, startTimer runs it, and the listener hears the milliseconds left on each
 * tick. Setting it up again while it runs keeps the running countdown.
 */
class AppCountDownTimer {
    fun interface TimerEvent {
        fun onTick(millisUntilFinished: Long)
    }

    var eventListener: TimerEvent? = null

    private var millisLeft = 0L
    private var interval = 1000L
    private var onFinish: () -> Unit = {}
    private var timer: CountDownTimer? = null

    fun setupTimer(millisUntilFinished: Long, intervalSec: Long, onFinish: () -> Unit) {
        this.onFinish = onFinish
        if (timer != null) return
        millisLeft = millisUntilFinished
        interval = intervalSec
    }

    fun setTimerEventListener(listener: (Long) -> Unit) {
        eventListener = TimerEvent { listener(it) }
    }

    fun startTimer() {
        if (timer != null || millisLeft <= 0L) return
        timer = object : CountDownTimer(millisLeft, interval) {
            override fun onTick(millisUntilFinished: Long) {
                millisLeft = millisUntilFinished
                eventListener?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                millisLeft = 0L
                timer = null
                eventListener?.onTick(0L)
                this@AppCountDownTimer.onFinish()
            }
        }.start()
    }

    fun stopTimer() {
        timer?.cancel()
        timer = null
        millisLeft = 0L
    }

    // Leaving the screen holds the countdown where it is; coming back runs the rest.
    fun onPause() {
        timer?.cancel()
        timer = null
    }

    fun onResume() {
        startTimer()
    }
}
