/*
 * Connects a ScreenSaverView, which must also be an Activity, to ScreenSaverTimeCheckingService.
 * planScreenSaver binds to the service and restarts its timer, and cancelScreenSaver drops this
 * manager's observer and unbinds. When the timer expires, the nested observer asks the view to
 * show the warning and passes warningDialogCancelAction, which calls the view's cancelScreenSaver.
 * Both methods return at once while the screen saver is disabled in the app config.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.qa.SPlog

class ScreenSaverManager(val screenSaverView: ScreenSaverView) {
    val warningDialogCancelAction: () -> Unit = { screenSaverView.cancelScreenSaver() }
    var screenSaverTimeObservable: ScreenSaverTimeObservable? = null
    val screenSaverTimeCheckObserver: ScreenSaverTimeCheckObserver = ScreenSaverTimeCheckObserver(this)
    var anyEventListener: AnyEventListener? = null

    val serviceConnection: ScreenSaverServiceConnection = ScreenSaverServiceConnection(this)
    /**
     * Set from the result of bindService and cleared after unbinding, so unbindService only runs
     * for a binding this manager started.
     */
    var ifBindStarted: Boolean = false

    fun planScreenSaver() {
        SPlog.d(LOG_TAG, "planScreenSaver()")
        if (!AppConfigProvider.config.isScreensaverEnable) return
        val screenSaverViewInstance = screenSaverView as Activity
        val intent = Intent(screenSaverViewInstance, ScreenSaverTimeCheckingService::class.java)
        // bindService returns whether the bind was started. The call below it does nothing while
        // no observable is held; otherwise it restarts the service's timer at once, and its cast
        // throws if the held observable is of another type.
        ifBindStarted = screenSaverViewInstance.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        (screenSaverTimeObservable as ScreenSaverTimeCheckingService?)?.planScreenSaver()
        SPlog.d(LOG_TAG, "planScreenSaver() BaseActivity instance ${screenSaverViewInstance.localClassName}")
    }

    fun cancelScreenSaver() {
        if (!AppConfigProvider.config.isScreensaverEnable) return
        // The observer is removed before unbinding, so a later expiry in the service no longer
        // reaches this manager.
        clearScreenSaverCommunicationItems()
        if (ifBindStarted) {
            (screenSaverView as Activity).unbindService(serviceConnection)
            ifBindStarted = false
        }
        SPlog.d(LOG_TAG, "cancelScreenSaver() BaseActivity instance ${(screenSaverView as Activity).localClassName}")
    }

    fun clearScreenSaverCommunicationItems() {
        (screenSaverTimeObservable as ScreenSaverTimeCheckingService?)
            ?.screenSaverTimeCheckObservers
            ?.remove(screenSaverTimeCheckObserver)
        screenSaverTimeObservable = null
        anyEventListener = null
    }

    /**
     * Told by the service when the time without a key press has run out.
     */
    class ScreenSaverTimeCheckObserver(private val manager: ScreenSaverManager) {
        fun onScreenSaverTime() {
            manager.screenSaverView.showScreenSaverWarning(manager.warningDialogCancelAction)
        }
    }

    companion object {
        val LOG_TAG: String = ScreenSaverManager::class.java.simpleName
    }
}
