/*
 * Schedules delayed playback recovery through a listener and keeps error state between attempts.
 * tryRestart waits in a coroutine on the given scope, calls the listener, then counts the attempt.
 * onReset cancels the pending attempt and clears the counter and error fields, so the next failure
 * begins with a plain restart again.
 */
package com.tordanor.media_ui.players

import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.media_ui.players.exo_media3.PlayerStateHelperVideoRestarterMedia3Listener
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoRestarterMedia3(
    val scope: DefaultDomainScope,
    val listener: PlayerStateHelperVideoRestarterMedia3Listener
) {

    var isError = false
    var restartCount = 0
    var isDrmError = false
    var errorCode: Int? = null
    var errorString: String? = null
    var job: Job? = null
    var isDrmSecurityLevelError = false

    fun onReset() {
        job?.cancel()
        isError = false
        restartCount = 0
        isDrmError = false
        errorCode = null
        errorString = null
    }

    fun tryRestart() {
        // Overwriting job means onReset can cancel only the most recently launched attempt.
        job = scope.launch {
            delay(3000L)
            SPlog.d("ExoRestart", "restartVideo restart action")
            // The first attempt restarts playback, later attempts reload the media item
            if (restartCount > 0) listener.loadNewMediaItem()
            else listener.onRestart()

            restartCount++
        }
    }
}
