package com.tordanor.android.base_core

import android.os.CountDownTimer

/**
 * What a countdown tells its listener: the milliseconds left on each tick, and its end.
 */
interface TimerStates {
    fun onTick(millisUntilFinished: Long)

    fun onEnd()
}

/**
 * A countdown the player runs after an item starts: setupTimer gives its length, tick and listener,
 * startTimer runs it, stopTimer cancels it without telling the listener. Its end comes as a last tick
 * with no time left, then onEnd.
 */
class AppCountDownTimer {
    private var timer: CountDownTimer? = null

    fun setupTimer(millisInFuture: Long, countDownInterval: Long, listener: TimerStates) {
        timer?.cancel()
        timer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                listener.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                listener.onTick(0L)
                listener.onEnd()
            }
        }
    }

    fun startTimer() {
        timer?.start()
    }

    fun stopTimer() {
        timer?.cancel()
    }
}
