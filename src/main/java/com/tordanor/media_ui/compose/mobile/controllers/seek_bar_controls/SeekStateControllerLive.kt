/*
 * Turns each incoming VideoState into a seek bar state for live playback, and turns a finished
 * user drag into a seek. updateVideoState stores the video state and clears the shared
 * userBarState once playback is near the dragged position. It then passes one of three Active
 * layouts, or Empty, to updateBarState. formUserBarState stores a drag as its distance behind
 * timeHasPassed, and consumeSeek later negates that distance for onSeek.
 */
package com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls

import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.mobile.controllers.MobileSeekStateController
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlinx.coroutines.CoroutineScope
import kotlin.math.abs

class SeekStateControllerLive(
    scope: CoroutineScope,
    onSeek: (Long, Boolean) -> Unit
) : MobileSeekStateController(scope, onSeek) {

    override fun consumeSeek(state: MobileBarState) {
        // Sends the negated sum of the bar offset and the user offset, with false as the second
        // argument: bar offset 1000 and user offset 4000 give onSeek(-5000, false). Nothing is
        // sent when there is no user bar state.
        state.userBarState?.let { userBar -> onSeek(state.offset * -1L + userBar.offset * -1L, false) }
    }

    /**
     * The offset is the distance of l behind timeHasPassed: timeHasPassed 60000 and l 50000 give
     * an offset of 10000. The copy carries no nested user state.
     */
    override fun formUserBarState(state: MobileBarState.Active, l: Long): MobileBarState.Active =
        state.copy(currentValue = l, userBarState = null, offset = state.timeHasPassed - l)

    override fun updateVideoState(value: VideoState) {
        _videoState.value = value
        val videoState = videoState.value
        // The new bar state keeps the user bar state as it was before this update
        val initialUserBarState = userBarState

        // Drop the user's seek position once playback has caught up with it
        initialUserBarState?.let { userState ->
            if (abs(videoState.offset ?: 0L) == abs(userBarState?.offset ?: 0L)) {
                userBarState = null
            } else {
                // If the absolute offsets differ, the player's offset is checked against a window
                // of 3000 on either side of the user's currentValue: a currentValue of 20000
                // accepts offsets from 17000 through 23000.
                val sensitive = 3000L
                if ((videoState.offset ?: 0L) in (userState.currentValue - sensitive)..(userState.currentValue + sensitive)) {
                    userBarState = null
                }
            }
        }

        val newState = when {
            // Only an IDLE player with no pending drag yields Empty. A pending drag keeps the bar
            // Active even while the player is IDLE.
            videoState.playerState != PlayerModel.PlayerState.IDLE || userBarState != null -> {
                // Uses userBarState after the clearing above, so a drag that was just dropped no
                // longer forces this layout.
                if (videoState.isLiveLikeOnDemand || (userBarState != null && userBarState?.isLiveLikeOnDemand == true)) {
                    // The range is the rewind window ending at timeHasPassed, clamped at 0:
                    // timeHasPassed 10000 and rewindDuration 30000 give 0..10000. minMaxValue
                    // spans the full duration.
                    MobileBarState.Active(
                        currentValue = videoState.currentPosition,
                        isSeekEnable = videoState.isSeekEnable,
                        maxValue = videoState.rewindDuration,
                        minMaxValue = 0f..videoState.duration.toFloat(),
                        userBarState = initialUserBarState,
                        isCurrentPositionEnable = true,
                        isUserBarLiveLikeEnable = false,
                        range = ((videoState.timeHasPassed ?: 0L).toFloat() - videoState.rewindDuration).coerceAtLeast(0f)..(videoState.timeHasPassed?.toFloat() ?: 0f),
                        offset = videoState.offset ?: 0L,
                        timeHasPassed = videoState.timeHasPassed ?: 0L,
                        isLiveLikeOnDemand = true
                    )
                } else if (videoState.isSeekEnable) {
                    // Both range and minMaxValue cover 0..rewindDuration, and timeHasPassed is
                    // pinned to rewindDuration.
                    MobileBarState.Active(
                        currentValue = videoState.currentPosition,
                        isSeekEnable = true,
                        maxValue = videoState.rewindDuration,
                        minMaxValue = 0f..videoState.rewindDuration.toFloat(),
                        userBarState = initialUserBarState,
                        isCurrentPositionEnable = false,
                        isUserBarLiveLikeEnable = false,
                        range = 0f..videoState.rewindDuration.toFloat(),
                        offset = videoState.offset ?: 0L,
                        timeHasPassed = videoState.rewindDuration,
                    )
                } else {
                    // Without seeking, the range collapses to the single point duration..duration,
                    // and the offset is 0.
                    MobileBarState.Active(
                        currentValue = videoState.duration,
                        isSeekEnable = false,
                        maxValue = videoState.duration,
                        minMaxValue = 0f..videoState.duration.toFloat(),
                        userBarState = initialUserBarState,
                        isCurrentPositionEnable = true,
                        isUserBarLiveLikeEnable = false,
                        range = videoState.duration.toFloat()..videoState.duration.toFloat(),
                        offset = 0L,
                        timeHasPassed = videoState.duration,
                    )
                }
            }

            else -> MobileBarState.Empty
        }

        updateBarState(newState)
    }
}
