package com.tordanor.android.ui_stb.mainframe.screensaver

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

/**
 * Joins the manager and the time-checking service while they are bound: the service tells the
 * manager's observer when the time is up, and the manager passes key presses to the service.
 */
class ScreenSaverServiceConnection(private val manager: ScreenSaverManager) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val service = (binder as? ScreenSaverTimeCheckingService.ScreenSaverManagerBinder)?.service ?: return
        manager.screenSaverTimeObservable = service
        manager.anyEventListener = service
        if (!service.screenSaverTimeCheckObservers.contains(manager.screenSaverTimeCheckObserver)) {
            service.screenSaverTimeCheckObservers.add(manager.screenSaverTimeCheckObserver)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        manager.clearScreenSaverCommunicationItems()
    }
}
