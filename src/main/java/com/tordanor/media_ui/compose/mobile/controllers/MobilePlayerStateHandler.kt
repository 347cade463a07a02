/*
 * Builds the seek bar's VideoState from the shared player and media state, and chooses which seek
 * state controller receives it. handleVideoState reads the current player state and routes it to a
 * fixed, zeroed or computed VideoState. formPlayingStoppedState fills in the computed case from
 * mediaCondition and the current media object. updateSeekStateController replaces the controller
 * to match the stream type, so it should run before states are pushed for new media.
 */
package com.tordanor.media_ui.compose.mobile.controllers

import androidx.media3.exoplayer.ExoPlayer
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.getRealTime
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.entity.VideoStateKt.defaultVideoState
import com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls.SeekStateControllerLive
import com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls.SeekStateControllerOnDemand
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope

class MobilePlayerStateHandler(
    scope: CoroutineScope,
    player: ExoPlayerMedia3,
    playerMediaObjectFlow: KFunction<*>,
    onMediaAction: (MediaAction) -> Unit,
    mediaEngine: MediaEngine,
    mediaObject: TordanorMediaObject?,
) : PlayerStateHandler(
    player,
    playerMediaObjectFlow,
    onMediaAction,
    scope,
    mediaEngine,
    mediaObject,
    true
) {

    /**
     * Read once at construction. mediaEngine must be a MediaEngineImpl, because any other
     * MediaEngine makes the cast throw ClassCastException.
     */
    val isCastEnabledByPackage: Boolean = (mediaEngine as MediaEngineImpl).mediaDb.dataSource.isCastEnabledByPackage()

    /** The local ExoPlayer and its hash code, which a cast item keeps as its parent player. */
    val getSessionPlayer: ExoPlayer? get() = player.exo2PlayerFlow.value
    /**
     * Null while no ExoPlayer exists, since the hash comes from the same flow value.
     */
    val getSessionPlayerId: Int? get() = getSessionPlayer?.hashCode()

    /** Whether the local ExoPlayer exists yet; the positions below are read only then. */
    val isPlayerControllerInited: Boolean get() = player.exo2PlayerFlow.value != null

    /** The local playback position (ms), where a cast device takes the item up. */
    val getRealVodsProgressInMillis: Long get() = player.getCurrentPosition()

    /**
     * Starts as the empty controller and is swapped by updateSeekStateController once a stream
     * type is known.
     */
    override var seekStateController: MobileSeekStateController = SeekStateControllerEmpty(scope)

    /**
     * Any playing or stopped state clears the error state before the new VideoState is published.
     */
    fun formPlayingStoppedState(playerState: PlayerModel.PlayerState) {
        _errorState.value = ErrorState.NoError
        // Duration and position are read together into one pair, so both fields of the VideoState
        // come from the same pass over mediaCondition.
        val (duration, currentPosition) = mediaCondition.run {
            val duration = duration
            duration to currentPosition
        }
        seekStateController.updateVideoState(
            VideoState(
                duration = duration,
                currentPosition = currentPosition,
                offset = mediaCondition.offsetValue,
                // Runtime streams report elapsed time, VOD reports the remaining time
                timeHasPassed = mediaCondition.run {
                    // For VOD without a runtime duration, duration 600000 ms at position 150000 ms
                    // gives 450000. A non-VOD stream without a runtime duration gets null.
                    if (isRuntimeDurationAvailable) timeHasPassed else
                        if (currentTordanorMediaObject.streamType == StreamType.Vod) duration - currentPosition else null
                },
                isStableDuration = mediaCondition.isStableDuration,
                isPlaying = playerState == PlayerModel.PlayerState.PLAYING,
                isSeekEnable = currentTordanorMediaObject.isSeekAvailableByDefault().value,
                rewindDuration = mediaCondition.rewindDuration,
                playerState = playerState,
                endTime = if (mediaCondition.isRuntimeDurationAvailable) {
                    // Null when there is no media info object or no end time.
                    currentTordanorMediaObject.provideMediaInfoObject()?.endTime?.getRealTime()
                } else null,
                isLiveLikeOnDemand = mediaCondition.isLiveLikeOnDemand
            )
        )
    }

    override fun handleVideoState() {
        val currentPlayerState = this.playerState.value.playerState
        // ERROR resets the bar to the default state. PLAYING and STOPPED compute it from the
        // media. IDLE and PREPEARING publish nothing. Any other state gets a zeroed, non-seekable
        // state.
        when (currentPlayerState) {
            is PlayerModel.PlayerState.ERROR -> seekStateController.updateVideoState(defaultVideoState)
            PlayerModel.PlayerState.PLAYING, PlayerModel.PlayerState.STOPPED -> formPlayingStoppedState(currentPlayerState)
            // Position is pinned to the duration, so the bar shows the end and seeking is turned
            // off.
            PlayerModel.PlayerState.ENDED -> {
                seekStateController.updateVideoState(
                    VideoState(
                        duration = mediaCondition.duration,
                        currentPosition = mediaCondition.duration,
                        offset = null,
                        timeHasPassed = null,
                        isStableDuration = mediaCondition.isStableDuration,
                        isPlaying = false,
                        isSeekEnable = false,
                        rewindDuration = mediaCondition.rewindDuration,
                        playerState = currentPlayerState,
                        endTime = null,
                        isLiveLikeOnDemand = mediaCondition.isLiveLikeOnDemand
                    )
                )
            }

            // No update here, so the controller keeps whatever state it last received.
            PlayerModel.PlayerState.IDLE, PlayerModel.PlayerState.PREPEARING -> {}

            else -> seekStateController.updateVideoState(
                VideoState(
                    duration = 0L,
                    currentPosition = 0L,
                    offset = null,
                    timeHasPassed = null,
                    isStableDuration = true,
                    isPlaying = false,
                    isSeekEnable = false,
                    rewindDuration = 0L,
                    playerState = currentPlayerState,
                    endTime = null,
                    isLiveLikeOnDemand = false
                )
            )
        }
    }

    override fun updateSeekStateController(streamType: StreamType?) {
        // Seek requests from the bar become SwitchVideoSeekTime actions, passing the position and
        // flag through unchanged.
        val mediaActionCallback: (Long, Boolean) -> Unit = { position, isAbsolute ->
            doMediaAction(MediaAction.SwitchVideoSeekTime(position, isAbsolute))
        }

        seekStateController.dispose()
        // Null selects the empty controller, Live selects the live controller and every other
        // stream type selects the on-demand one. The instance is replaced only when its class
        // differs from the target.
        when (streamType) {
            null -> {
                if (seekStateController !is SeekStateControllerEmpty) {
                    seekStateController.dispose()
                    seekStateController = SeekStateControllerEmpty(scope)
                }
            }

            StreamType.Live -> {
                if (seekStateController !is SeekStateControllerLive) {
                    seekStateController.dispose()
                    seekStateController = SeekStateControllerLive(scope, mediaActionCallback)
                }
            }

            else -> {
                if (seekStateController !is SeekStateControllerOnDemand) {
                    seekStateController.dispose()
                    seekStateController = SeekStateControllerOnDemand(scope, mediaActionCallback)
                }
            }
        }
    }
}
