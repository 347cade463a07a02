/*
 * Runs a repeating inactivity check on the main thread for bound clients and notifies the
 * registered observers once latestActionTime is at least the delay old. planScreenSaver reads the
 * configured time and the stored last action time from the app's systemProvider and then reposts
 * checkLatestActionTime. That runnable notifies the observers if the check is due and calls
 * planScreenSaver again, so checks keep cycling from onCreate until onDestroy removes the pending
 * one. Clients reach the instance through ScreenSaverManagerBinder, and both unbinding and
 * destruction call saveLatestActionTime.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.di.AppTordanor

import java.util.LinkedList

class ScreenSaverTimeCheckingService : Service(), ScreenSaverTimeObservable, AnyEventListener {
    private val handler = Handler(Looper.getMainLooper())
    val screenSaverTimeCheckObservers: LinkedList<ScreenSaverManager.ScreenSaverTimeCheckObserver> =
        LinkedList<ScreenSaverManager.ScreenSaverTimeCheckObserver>()
    private var screenSaverDelay: Long = 0
    var latestActionTime: Long = 0
    /**
     * When no key was pressed for the whole delay the observers are told (the warning shows);
     * either way the expiry calls planScreenSaver again, so one check always schedules the next.
     */
    private val checkLatestActionTime: Runnable = Runnable {
        // Example: with a delay of 240000 and latestActionTime 1000000, a check at 1240000
        // notifies the observers. If latestActionTime had moved to 1100000, the check only
        // reschedules, again for the full delay.
        if (System.currentTimeMillis() - latestActionTime >= screenSaverDelay) {
            // Iterates over a copy, so an observer that removes itself from the list during its
            // callback does not disturb the loop.
            screenSaverTimeCheckObservers.toList().forEach { it.onScreenSaverTime() }
        }
        planScreenSaver()
    }

    override fun onBind(intent: Intent): IBinder {
        SPlog.d(LOG_TAG, "for BaseActivity onBind")
        return ScreenSaverManagerBinder()
    }

    override fun onCreate() {
        super.onCreate()
        SPlog.d(LOG_TAG, "for BaseActivity onCreate()")
        planScreenSaver()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(checkLatestActionTime)
        val systemProvider = (application as AppTordanor).systemProvider
        systemProvider.saveLatestActionTime(applicationContext)
        SPlog.d(LOG_TAG, "for BaseActivity onDestroy()")
    }

    override fun onRebind(intent: Intent) {
        SPlog.d(LOG_TAG, "for BaseActivity onRebind")
        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent): Boolean {
        SPlog.d(LOG_TAG, "for BaseActivity onUnbind")
        val systemProvider = (application as AppTordanor).systemProvider
        systemProvider.saveLatestActionTime(applicationContext)
        return super.onUnbind(intent)
    }

    internal inner class ScreenSaverManagerBinder : Binder() {
        val service: ScreenSaverTimeCheckingService
            get() = this@ScreenSaverTimeCheckingService
    }

    fun planScreenSaver() {
        val systemProvider = (application as AppTordanor).systemProvider
        // The warning is shown one minute before the configured screen saver time
        screenSaverDelay = systemProvider.getScreenSaverTime(applicationContext) * 60 * 1000 - 60 * 1000
        val previousLatestActionTime = systemProvider.getLatestActionTime(applicationContext)
        // Keeps the later of the two values, so a stored time never moves latestActionTime back.
        latestActionTime = if (latestActionTime < previousLatestActionTime) previousLatestActionTime else latestActionTime
        SPlog.d(LOG_TAG, "postDelayed")
        /**
         * Earlier posts are removed here, so only one check is pending at a time.
         */
        handler.removeCallbacks(checkLatestActionTime)
        handler.postDelayed(checkLatestActionTime, screenSaverDelay)
    }

    companion object {
        private const val LOG_TAG = "ScreenSaverTimeService"
    }
}
