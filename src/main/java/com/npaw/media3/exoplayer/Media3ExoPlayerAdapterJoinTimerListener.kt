/*
 * Decides on each timer tick whether playback has joined, passing the check to TaskUtil.runSyncIn
 * with the player's application looper. The first tick records a baseline playhead; later ticks
 * call joinAndStopTimer once the playhead has moved past it or, for live content, once the player
 * is ready. Ticks during an ad break do nothing.
 */
package com.npaw.media3.exoplayer

import androidx.media3.common.Player

import com.npaw.core.util.Timer
import com.npaw.core.util.thread.TaskUtil

class Media3ExoPlayerAdapterJoinTimerListener(private val adapter: Media3ExoPlayerAdapter) :
    Timer.TimerEventListener {

    fun onJoin() {
        if (adapter.videoAdapter?.flagsState?.isAdBreakStarted == true) {
            return
        }

        // The baseline tick never joins, so joining needs at least two ticks outside an ad break.
        if (adapter.startPlayhead == null) {
            adapter.startPlayhead = adapter.playhead
        } else {
            adapter.startPlayhead?.let { startPlayhead ->
                (adapter.playhead?.takeIf { it.toDouble() > startPlayhead })?.let {
                    adapter.joinAndStopTimer()
                }

                if (adapter.isLive) {
                    adapter.player?.let { nonNullPlayer ->
                        if (nonNullPlayer.playbackState == Player.STATE_READY) {
                            adapter.joinAndStopTimer()
                        }
                    }
                }
            }
        }
    }

    override fun onTimerEvent(elapsedTime: Long) {
        val applicationLooper = adapter.player?.applicationLooper
        TaskUtil.runSyncIn(applicationLooper) {
            onJoin()
        }
    }
}
