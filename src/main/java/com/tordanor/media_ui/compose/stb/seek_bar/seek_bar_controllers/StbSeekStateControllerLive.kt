/*
 * A live-stream controller that maps video state onto one of two bar layouts and turns the user's
 * target into a relative shift for onSeek. In live-like-on-demand mode the bar tracks the playback
 * position against the duration. Otherwise it tracks a non-positive offset from the live edge
 * across -rewindDuration..0. updateVideoState rebuilds barState on each update and carries the
 * userBarState field over until playback reaches the target or the ticker clears it.
 */
package com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers

import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.stb.seek_bar.RewindDirection
import com.tordanor.media_ui.compose.stb.seek_bar.StbBarState
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlinx.coroutines.CoroutineScope
import kotlin.math.abs

class StbSeekStateControllerLive(scope: CoroutineScope, onSeek: (seekPosition: Long, isRewindEnd: Boolean) -> Unit) : StbSeekStateController(scope, onSeek = onSeek) {

    override fun consumeSeek(state: StbBarState.Active) {
        // The shift is the distance from the current state to the target. Live-like example:
        // duration 100000, target 0.6 and current 0.5 give 10000. Offset example: target -30000
        // and current -10000 give (30000 - 10000) * -1 = -20000.
        val shift = state.userBarState?.let { usedBarState ->
            if (usedBarState.isLiveLikeOnDemand) {
                (usedBarState.progressPercent * (usedBarState.duration?.toFloat() ?: 0f) -
                        state.progressPercent * (usedBarState.duration?.toFloat() ?: 0f)).toLong()
            } else {
                (abs(usedBarState.currentValue) + state.currentValue) * -1
            }
        }

        // Nothing is sent when there is no pending target.
        if (shift != null) {
            onSeek(shift, false)
        }
    }

    override fun formUserBarState(state: StbBarState.Active, newPosition: Long): StbBarState.Active {
        if (state.isLiveLikeOnDemand) {
            val newLivePosition = newPosition / (state.duration?.toFloat() ?: 0f)
            // Progress is capped at 1 so a target past the duration does not overfill the bar.
            val position = if (newLivePosition > 1) 1f else newLivePosition
            val usedBarState = state.userBarState
            return state.copy(
                currentValue = newPosition,
                userBarState = null,
                speedFactor = riseSpeedFactorIfNeed(usedBarState?.speedFactor),
                progressPercent = position,
                direction = if (newPosition < (usedBarState?.currentValue ?: state.currentValue)) RewindDirection.Left else RewindDirection.Right
            )
        } else {
            return super.formUserBarState(state, newPosition)
        }
    }

    override fun updateVideoState(value: VideoState) {
        _videoState.value = value
        val videoState = videoState.value

        // Playback caught up with the user's seek target: drop the pending user state
        userBarState?.let { usedBarState ->
            if (usedBarState.currentValue - 3000L <= videoState.offset ?: 0L
                && (videoState.offset ?: 0L) <= usedBarState.currentValue + 3000L
                && System.currentTimeMillis() > lastPressedTime + 1000
            ) {
                userBarState = null
            }
        }

        // An idle player gets an empty bar only when no seek is pending, so the bar stays visible
        // while the user is seeking.
        if (videoState.playerState == PlayerModel.PlayerState.IDLE && userBarState == null) {
            updateBarState(StbBarState.Empty)
        } else {
            val initialDirection = RewindDirection.None
            val isLiveLikeOnDemand = videoState.isLiveLikeOnDemand
            val rewindDuration = videoState.rewindDuration
            val offset = videoState.offset

            // A pending live-like target forces this layout even if the new video state is not
            // live-like.
            val newBarState = if (isLiveLikeOnDemand || userBarState?.isLiveLikeOnDemand == true) {
                val livePosition = videoState.currentPosition / videoState.duration.toFloat()
                val progressPosition = if (livePosition > 1) 1f else livePosition

                val timeHasPassed = videoState.timeHasPassed
                // Example: timeHasPassed 5000000, rewindDuration 3600000 and duration 7200000 give
                // endBorder 1400000 and a range of 1400000..5000000, the last rewindDuration of
                // elapsed time.
                val endBorder = if (timeHasPassed == null || rewindDuration >= videoState.duration) {
                    0f
                } else {
                    (videoState.timeHasPassed.toFloat() - rewindDuration).coerceAtLeast(0f)
                }

                StbBarState.Active(
                    currentValue = videoState.currentPosition,
                    isSeekEnable = videoState.isSeekEnable,
                    rewindDuration = rewindDuration,
                    barRange = endBorder..(timeHasPassed?.toFloat() ?: rewindDuration.toFloat()),
                    userBarState = userBarState,
                    speedFactor = 1,
                    progressPercent = progressPosition,
                    isOnDemand = false,
                    duration = videoState.duration,
                    isLiveLikeOnDemand = true,
                    direction = initialDirection,
                    offset = offset?.toFloat() ?: 0f
                )
            } else {
                StbBarState.Active(
                    currentValue = offset ?: 0L,
                    isSeekEnable = videoState.isSeekEnable,
                    rewindDuration = rewindDuration,
                    barRange = -rewindDuration.toFloat()..0f,
                    userBarState = userBarState,
                    speedFactor = 1,
                    progressPercent = (rewindDuration.toFloat() + (offset?.toFloat() ?: 0f)) / rewindDuration,
                    isOnDemand = false,
                    isLiveLikeOnDemand = false,
                    offset = offset?.toFloat() ?: 0f,
                    direction = initialDirection,
                    duration = videoState.timeHasPassed
                )
            }

            updateBarState(newBarState)
        }
    }
}
