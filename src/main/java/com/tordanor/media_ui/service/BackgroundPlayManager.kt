package com.tordanor.media_ui.service

import android.content.Context
import androidx.media3.session.MediaController
import com.google.common.util.concurrent.ListenableFuture
import com.tordanor.android.base_core.qa.SPlog

/**
 * Keeps a media controller connected to Media3Service while the app plays in the background, so
 * the session and its notification stay alive. One instance per process.
 */
class BackgroundPlayManager(val appContext: Context) {

    /** The pending or finished connection to the service. */
    var factory: ListenableFuture<MediaController>? = null

    var controller: MediaController? = null
        private set

    /**
     * Takes the controller once the connection is done; a failed connection leaves none.
     */
    fun onControllerReady() {
        val future = factory ?: return
        if (!future.isDone) return
        controller = try {
            future.get()
        } catch (e: Exception) {
            SPlog.e("BackgroundPlayManager", "controller connection failed $e")
            null
        }
    }

    companion object {
        @Volatile
        var instance: BackgroundPlayManager? = null
    }
}
