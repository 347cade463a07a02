/*
 * Decides when the player should keep loading and when playback may start, using a fixed 40 second
 * duration mark and a byte target on the allocator. onTracksSelected rebuilds targetBufferSize
 * from the selected track types and passes it to the allocator. shouldContinueLoading then
 * compares the buffered duration with the mark and, at the mark, compares allocated bytes with
 * that target. onPrepared, onStopped and onReleased clear the target, and the last two also reset
 * the allocator under its lock, while no back buffer is kept.
 */
package com.tordanor.media_ui.players.exo_media3;

import androidx.media3.common.C;
import androidx.media3.common.util.Log;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.upstream.DefaultAllocator;

public final class CustomLoadControl implements LoadControl {

    public final DefaultAllocator allocator;
    public final long maxBufferUs;
    public final long minBufferUs;
    /**
     * Byte total from the latest track selection; while it is zero the byte check passes
     * immediately, so loading at the mark stops.
     */
    public int targetBufferSize;

    public CustomLoadControl(DefaultAllocator allocator) {
        this.allocator = allocator;
        long usPerMs = 1000;
        // 40000 ms times 1000 gives 40,000,000 us, or 40 s; the max is set to the same value, so
        // the two marks coincide.
        long minBuffer = 40000 * usPerMs;
        this.minBufferUs = minBuffer;
        long maxBuffer = minBuffer;
        this.maxBufferUs = maxBuffer;
    }

    @Override
    public long getBackBufferDurationUs() {
        return 0L;
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    @Override
    public void onPrepared(PlayerId playerId) {
        this.targetBufferSize = 0;
    }

    @Override
    public void onTracksSelected(PlayerId playerId, Timeline timeline, MediaSource.MediaPeriodId mediaPeriodId, Renderer[] renderers, TrackGroupArray trackGroups, ExoTrackSelection[] trackSelectionArray) {
        // Rebuilt from zero on each selection; null entries are skipped, and a track type not
        // listed below throws IllegalArgumentException.
        this.targetBufferSize = 0;
        int length = trackSelectionArray.length;
        for (int i = 0; i < length; ++i) {
            ExoTrackSelection it = trackSelectionArray[i];

            if (it != null) {
                int previousSize = this.targetBufferSize;
                int trackType = it.getType();
                switch (trackType) {
                    case C.TRACK_TYPE_DEFAULT: {
                        trackType = 144310272;
                        this.targetBufferSize = previousSize + trackType;
                        // Each case doubles the running total only for a video selection, so only
                        // the video case doubles, and it doubles tracks counted earlier as well:
                        // audio then video gives (13107200 + 131072000) * 2 = 288358400, while
                        // video then audio gives 131072000 * 2 + 13107200 = 275251200.
                        if (trackSelectionArray[i].getType() != C.TRACK_TYPE_VIDEO) break;
                        this.targetBufferSize *= 2;
                        break;
                    }
                    case C.TRACK_TYPE_VIDEO: {
                        trackType = 131072000;
                        this.targetBufferSize = previousSize + trackType;
                        if (trackSelectionArray[i].getType() != C.TRACK_TYPE_VIDEO) break;
                        this.targetBufferSize *= 2;
                        break;
                    }
                    case C.TRACK_TYPE_AUDIO: {
                        trackType = 13107200;
                        this.targetBufferSize = previousSize + trackType;
                        if (trackSelectionArray[i].getType() != C.TRACK_TYPE_VIDEO) break;
                        this.targetBufferSize *= 2;
                        break;
                    }

                    // Tracks of type none add nothing to the target.
                    case C.TRACK_TYPE_NONE:
                        break;
                    case C.TRACK_TYPE_TEXT:
                    case C.TRACK_TYPE_IMAGE:
                    case C.TRACK_TYPE_METADATA:
                    case C.TRACK_TYPE_CAMERA_MOTION: {
                        trackType = 131072;
                        this.targetBufferSize = previousSize + trackType;
                        if (trackSelectionArray[i].getType() != C.TRACK_TYPE_VIDEO) break;
                        this.targetBufferSize *= 2;
                        break;
                    }
                    default: {
                        throw new IllegalArgumentException();
                    }
                }
            }
        }

        // The allocator gets the new byte target once, after every selection has been counted.
        this.allocator.setTargetBufferSize(this.targetBufferSize);
    }

    @Override
    public void onStopped(PlayerId playerId) {
        this.targetBufferSize = 0;
        // The reset runs inside the allocator's monitor, the same lock hasTargetBufferBeenReached
        // takes to read the byte count.
        resetAllocator(this.allocator);
    }

    @Override
    public void onReleased(PlayerId playerId) {
        this.targetBufferSize = 0;
        resetAllocator(this.allocator);
    }

    @Override
    public DefaultAllocator getAllocator() {
        return this.allocator;
    }

    @Override
    public boolean shouldContinueLoading(LoadControl.Parameters parameters) {
        // 0: above the max buffer, 1: between min and max, 2: below the min buffer
        int bufferLevel = parameters.bufferedDurationUs > this.maxBufferUs ? 0 : parameters.bufferedDurationUs < this.minBufferUs ? 2 : 1;
        // Because both marks are 40 s, level 1 occurs only when exactly 40,000,000 us is buffered,
        // and loading then continues until allocated bytes reach the target; below the mark
        // loading always continues, above it never.
        return this.isBelowLowWatermark(this.allocator, bufferLevel, this.targetBufferSize);
    }

    @Override
    public boolean shouldStartPlayback(LoadControl.Parameters parameters) {
        // Playback may start once 1,500,000 us, or 1.5 s, is buffered, regardless of the byte
        // target.
        return parameters.bufferedDurationUs >= 1500000L;
    }

    public boolean shouldContinuePreloading() {
        Log.w("LoadControl", "shouldContinuePreloading needs to be implemented when playlist preloading is enabled");
        // Always declines preloading, after logging a warning.
        return false;
    }

    private final boolean hasTargetBufferBeenReached(DefaultAllocator allocator, int targetSize) {
        int byteCount;
        synchronized (allocator) {
            byteCount = allocator.getTotalBytesAllocated();
        }
        return byteCount >= targetSize;
    }

    private final boolean isBelowLowWatermark(DefaultAllocator allocator, int bufferLevel, int targetSize) {
        return bufferLevel == 2 || (bufferLevel == 1 && !this.hasTargetBufferBeenReached(allocator, targetSize));
    }

    private static final void resetAllocator(DefaultAllocator allocator) {
        synchronized (allocator) {
            allocator.reset();
        }
    }
}
