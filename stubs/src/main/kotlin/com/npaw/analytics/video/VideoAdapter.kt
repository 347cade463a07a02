// Stand-in for com.npaw:plugin (not served here): the video analytics of one player. With no NPAW
// backend on this host, the view's events (start, join, pause, resume, buffer, seek, stop) are
// written to the Android log instead of being reported; a view's start carries the plugin's options.
package com.npaw.analytics.video

import android.os.SystemClock
import android.util.Log
import com.npaw.NpawPlugin
import com.npaw.media3.exoplayer.Media3ExoPlayerAdapter

class VideoBuilder internal constructor(private val plugin: NpawPlugin) {
    private var playerAdapter: Media3ExoPlayerAdapter? = null

    fun setPlayerAdapter(adapter: Media3ExoPlayerAdapter): VideoBuilder = apply { playerAdapter = adapter }

    /** The analytics of the player adapter set, which starts following its player. */
    fun build(): VideoAdapter = VideoAdapter(plugin, playerAdapter).also { playerAdapter?.attach(it) }
}

/** The state of the view, as the player's events set it. */
class FlagsState {
    @Volatile
    var isAdBreakStarted: Boolean = false
}

class VideoAdapter internal constructor(private val plugin: NpawPlugin, private val playerAdapter: Media3ExoPlayerAdapter?) {
    val flagsState = FlagsState()
    private var startTime = SystemClock.elapsedRealtime()

    /** Starts a view of [resource], reported with the plugin's options. */
    internal fun start(resource: String?) {
        startTime = SystemClock.elapsedRealtime()
        report("start $resource ${plugin.analyticsOptions}")
    }

    /** Writes [event] of this view, with the ms since the view started. */
    internal fun report(event: String) {
        Log.i("NpawVideo", "[${plugin.accountCode}] +${SystemClock.elapsedRealtime() - startTime} ms $event")
    }

    /** Ends the view and stops following the player. */
    fun destroy() {
        playerAdapter?.detach()
        report("stop")
    }
}
