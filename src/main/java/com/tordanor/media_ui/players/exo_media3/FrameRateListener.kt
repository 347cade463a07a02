/*
 * Logs the video frame rate from the presentation timestamps that frames add to the shared
 * frameTimestamps list of ExoPlayerMedia3.
 */
package com.tordanor.media_ui.players.exo_media3

import android.media.MediaFormat

import androidx.media3.common.Format
import androidx.media3.exoplayer.video.VideoFrameMetadataListener

import com.tordanor.android.base_core.qa.SPlog

class FrameRateListener(private val media: ExoPlayerMedia3) : VideoFrameMetadataListener {
    override fun onVideoFrameAboutToBeRendered(
        presentationTimeUs: Long,
        releaseTimeNs: Long,
        format: Format,
        mediaFormat: MediaFormat?
    ) {
        media.frameTimestamps.add(presentationTimeUs)

        val timestamps = media.frameTimestamps
        if (timestamps.size > 1) {
            // Timestamps are in microseconds
            val elapsedTime = timestamps.last() - timestamps.first()
            if (elapsedTime != 0L) {
                // With two timestamps 40,000 µs apart, this gives 1 * 1,000,000 / 40,000 = 25 fps,
                // using integer division.
                val fps = (timestamps.size - 1) * 1_000_000 / elapsedTime
                SPlog.d("FPS", "Current FPS: $fps")
            }
            // Clearing after each estimate means the next estimate uses only the frames added
            // since this clear.
            timestamps.clear()
        }
    }
}
