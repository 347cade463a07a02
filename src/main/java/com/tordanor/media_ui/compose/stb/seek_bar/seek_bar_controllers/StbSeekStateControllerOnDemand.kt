package com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers

import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.stb.seek_bar.RewindDirection
import com.tordanor.media_ui.compose.stb.seek_bar.StbBarState
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlinx.coroutines.CoroutineScope

/**
 * On demand the bar runs over positions 0..duration, and a pending target is sought as an absolute
 * position.
 */
class StbSeekStateControllerOnDemand(scope: CoroutineScope, onSeek: (seekPosition: Long, isRewindEnd: Boolean) -> Unit) : StbSeekStateController(scope, onSeek = onSeek) {

    override fun consumeSeek(state: StbBarState.Active) {
        state.userBarState?.let { usedBarState -> onSeek(usedBarState.currentValue, true) }
    }

    override fun updateVideoState(value: VideoState) {
        _videoState.value = value
        val videoState = videoState.value

        // Playback caught up with the user's seek target: drop the pending user state
        userBarState?.let { usedBarState ->
            if (videoState.currentPosition in (usedBarState.currentValue - 3000L)..(usedBarState.currentValue + 3000L)
                && System.currentTimeMillis() > lastPressedTime + 1000
            ) {
                userBarState = null
            }
        }

        // A pending seek keeps the bar visible even while the player is idle.
        if ((videoState.playerState == PlayerModel.PlayerState.IDLE || videoState.duration <= 0) && userBarState == null) {
            updateBarState(StbBarState.Empty)
        } else {
            // The rewind duration is the whole item, so the base class's progress is the share of
            // the duration.
            val duration = videoState.duration
            updateBarState(
                StbBarState.Active(
                    currentValue = videoState.currentPosition,
                    isSeekEnable = videoState.isSeekEnable,
                    rewindDuration = duration,
                    barRange = 0f..duration.toFloat(),
                    userBarState = userBarState,
                    speedFactor = 1,
                    progressPercent = if (duration > 0) videoState.currentPosition.toFloat() / duration else 0f,
                    isOnDemand = true,
                    duration = duration,
                    isLiveLikeOnDemand = false,
                    direction = RewindDirection.None,
                    offset = videoState.currentPosition.toFloat()
                )
            )
        }
    }
}
