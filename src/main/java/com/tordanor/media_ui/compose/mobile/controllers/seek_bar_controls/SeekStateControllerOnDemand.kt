/*
 * Builds the seek bar state for on-demand playback and seeks to the absolute position the user
 * dragged to. updateVideoState stores the incoming video state and clears userBarState when the
 * player's offset is within 3000 of the dragged value. It then sends either Empty or a single
 * Active state spanning 0..duration to updateBarState.
 */
package com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls

import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.mobile.controllers.MobileSeekStateController
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlinx.coroutines.CoroutineScope

class SeekStateControllerOnDemand(
    scope: CoroutineScope,
    onSeek: (Long, Boolean) -> Unit
) : MobileSeekStateController(scope, onSeek) {

    override fun consumeSeek(state: MobileBarState) {
        // Seeks to the dragged currentValue itself, with true as the second argument, rather than
        // to the negated offsets used by the live controller.
        state.userBarState?.let { userBar -> onSeek(userBar.currentValue, true) }
    }

    /**
     * Here the offset equals the dragged position, which matches the Active state's offset of
     * currentPosition.
     */
    override fun formUserBarState(state: MobileBarState.Active, l: Long): MobileBarState.Active =
        state.copy(currentValue = l, userBarState = null, offset = l)

    override fun updateVideoState(value: VideoState) {
        _videoState.value = value
        val videoState = videoState.value

        // Drop the user's seek position once playback has caught up with it
        userBarState?.let { userState ->
            val sensitive = 3000L
            // A currentValue of 20000 accepts player offsets from 17000 through 23000.
            if ((videoState.offset ?: 0L) in (userState.currentValue - sensitive)..(userState.currentValue + sensitive)) {
                userBarState = null
            }
        }

        // A negative duration is treated like IDLE and yields Empty.
        val newState = if (videoState.playerState == PlayerModel.PlayerState.IDLE || videoState.duration < 0) {
            MobileBarState.Empty
        } else {
            MobileBarState.Active(
                currentValue = videoState.currentPosition,
                isSeekEnable = true,
                maxValue = videoState.duration,
                minMaxValue = 0f..videoState.duration.toFloat(),
                userBarState = userBarState,
                isCurrentPositionEnable = false,
                isUserBarLiveLikeEnable = true,
                range = 0f..videoState.duration.toFloat(),
                offset = videoState.currentPosition,
                timeHasPassed = videoState.duration,
            )
        }

        updateBarState(newState)
    }
}
