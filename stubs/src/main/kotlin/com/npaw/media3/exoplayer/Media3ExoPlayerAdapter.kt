// Stand-in for com.npaw:plugin's media3 adapter (not served here): follows an ExoPlayer for the
// video analytics and reads the player values the plugin reports (the accessors the copied
// callables use).
package com.npaw.media3.exoplayer

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.npaw.analytics.video.VideoAdapter

class Media3ExoPlayerAdapter(context: Context, player: ExoPlayer) {
    /** The player followed, null once the view is destroyed. */
    var player: ExoPlayer? = player
        private set

    var videoAdapter: VideoAdapter? = null
        private set

    /** The playhead the join timer started from, in seconds. */
    var startPlayhead: Double? = null

    /** The playback position in seconds. */
    val playhead: Double?
        get() = player?.let { it.currentPosition / 1000.0 }

    val isLive: Boolean
        get() = player?.isCurrentMediaItemLive == true

    private var started = false
    private var joined = false

    private val listener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // A view starts when its item starts playing, with the item's resource.
            if (isPlaying && !started) {
                started = true
                videoAdapter?.start(getResource(this@Media3ExoPlayerAdapter))
            }
            when {
                isPlaying && !joined -> joinAndStopTimer()
                joined -> videoAdapter?.report(if (isPlaying) "resume" else "pause")
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_BUFFERING && joined) videoAdapter?.report("buffer")
        }

        /** The item's view ends when another item (or none) takes its place. */
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            if (started) videoAdapter?.report("stop")
            started = false
            joined = false
            startPlayhead = null
        }

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            videoAdapter?.flagsState?.isAdBreakStarted = player?.isPlayingAd == true
            if (reason == Player.DISCONTINUITY_REASON_SEEK) videoAdapter?.report("seek to ${newPosition.positionMs} ms")
        }
    }

    internal fun attach(adapter: VideoAdapter) {
        videoAdapter = adapter
        player?.addListener(listener)
    }

    internal fun detach() {
        player?.removeListener(listener)
        player = null
    }

    /** Reports the join (the first frames playing) once per view. */
    fun joinAndStopTimer() {
        if (joined) return
        joined = true
        videoAdapter?.report("join at ${playhead} s")
    }

    companion object {
        /** The playback position in ms. */
        fun getPosition(adapter: Media3ExoPlayerAdapter): Long? = adapter.player?.currentPosition

        /** The playback speed, 0 while not playing. */
        fun getPlayrate(adapter: Media3ExoPlayerAdapter): Double =
            adapter.player?.takeIf { it.isPlaying }?.playbackParameters?.speed?.toDouble() ?: 0.0

        fun getPlayhead(adapter: Media3ExoPlayerAdapter): Double? = adapter.playhead

        fun getIsMuted(adapter: Media3ExoPlayerAdapter): Boolean = adapter.player?.volume == 0f

        fun getVideoHeight(adapter: Media3ExoPlayerAdapter): Int? = adapter.player?.videoSize?.height

        fun getVideoWidth(adapter: Media3ExoPlayerAdapter): Int? = adapter.player?.videoSize?.width

        /** "widthxheight", with "@bitrate bps" when the format gives it; null before any video. */
        @OptIn(UnstableApi::class)
        fun getRendition(adapter: Media3ExoPlayerAdapter): String? {
            val format = adapter.player?.videoFormat ?: return null
            return "${format.width}x${format.height}" + if (format.bitrate > 0) "@${format.bitrate}bps" else ""
        }

        fun getTitle(adapter: Media3ExoPlayerAdapter): String? = adapter.player?.mediaMetadata?.title?.toString()

        /** The uri of the media item playing. */
        fun getResource(adapter: Media3ExoPlayerAdapter): String? =
            adapter.player?.currentMediaItem?.localConfiguration?.uri?.toString()

        fun getFilename(adapter: Media3ExoPlayerAdapter): String? =
            adapter.player?.currentMediaItem?.localConfiguration?.uri?.lastPathSegment

        @OptIn(UnstableApi::class)
        fun getAudioCodec(adapter: Media3ExoPlayerAdapter): String? = adapter.player?.audioFormat?.codecs

        fun getIsLive(adapter: Media3ExoPlayerAdapter): Boolean = adapter.isLive

        /** The duration in ms, C.TIME_UNSET while unknown. */
        fun getPlayerDuration(player: ExoPlayer): Long = player.duration

        fun getPlayerIsPlayingAd(player: ExoPlayer): Boolean = player.isPlayingAd

        fun getPlayerCurrentPosition(player: ExoPlayer): Long = player.currentPosition

        fun getPlayerBufferedPosition(player: ExoPlayer): Long = player.bufferedPosition

        fun getPlayerVolume(player: ExoPlayer): Float = player.volume
    }
}
