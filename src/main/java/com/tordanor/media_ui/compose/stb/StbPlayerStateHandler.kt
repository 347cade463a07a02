/*
 * Drives the set-top-box player's seek bar from player state. handleVideoState turns the current
 * PlayerModel state and media condition into a VideoState and pushes it into the active seek
 * controller. updateSeekStateController swaps that controller by stream type, starting from an
 * empty controller, and the state mapping writes to whichever controller is current at that
 * moment. Environment changes are forwarded to the optional controls helper as a reference to the
 * media object's access-properties function.
 */
package com.tordanor.media_ui.compose.stb

import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.getRealTime
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.entity.VideoStateKt.defaultVideoState
import com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers.StbSeekStateController
import com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers.StbSeekStateControllerEmpty
import com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers.StbSeekStateControllerLive
import com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers.StbSeekStateControllerOnDemand
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class StbPlayerStateHandler(
    scope: CoroutineScope,
    player: ExoPlayerMedia3,
    playerMediaObjectFlow: KFunction<Flow<TordanorMediaObject>>,
    onMediaAction: (MediaAction) -> Unit,
    mediaEngine: MediaEngine,
    mediaObject: TordanorMediaObject?,
    val controlsHelper: ControlsHelper?,
    isPlayerWithPreview: Boolean
) : PlayerStateHandler(player, playerMediaObjectFlow, onMediaAction, scope, mediaEngine, mediaObject, isPlayerWithPreview) {

    var isSeekComponentFocusActive: Boolean = false
    /**
     * Starts as the empty controller; updateSeekStateController replaces it once a stream type is
     * known.
     */
    override var seekStateController: StbSeekStateController = StbSeekStateControllerEmpty(scope)

    override fun onEnvironmentsChanged(
        environmentsScope: DefaultDomainScope,
        tordanorMediaObject: TordanorMediaObject
    ) {
        // The bound reference is passed rather than its result, so the helper decides when to call
        // it within the given scope; without a helper nothing is updated.
        val getItemAccessPropertiesFlow = tordanorMediaObject::linkItemAccessProperties
        controlsHelper ?: return

        controlsHelper.updateItemAccessPropertiesState(getItemAccessPropertiesFlow, environmentsScope)
    }

    override fun handleVideoState() {
        // playerState.value must hold a PlayerModel; the cast throws otherwise.
        val pState = (playerState.value as PlayerModel).playerState
        if (pState is PlayerModel.PlayerState.ERROR) {
            // An error resets the bar to defaultVideoState and skips the mapping below.
            seekStateController.updateVideoState(defaultVideoState)
            return
        }
        when (pState) {
            PlayerModel.PlayerState.PLAYING -> {
                formPlayingStoppedState(pState)
            }
            PlayerModel.PlayerState.STOPPED -> formPlayingStoppedState(pState)
            PlayerModel.PlayerState.ENDED -> {
                // ENDED pins the position to the duration, so a 3,600,000 ms item shows 3,600,000
                // of 3,600,000, with seeking disabled and no offset or end time.
                val mediaCondition = mediaCondition
                seekStateController.updateVideoState(
                    VideoState(
                        currentPosition = mediaCondition.duration,
                        duration = mediaCondition.duration,
                        offset = null,
                        timeHasPassed = null,
                        isStableDuration = mediaCondition.isStableDuration,
                        isPlaying = false,
                        isSeekEnable = false,
                        rewindDuration = mediaCondition.rewindDuration,
                        playerState = pState,
                        endTime = null,
                        isLiveLikeOnDemand = mediaCondition.isLiveLikeOnDemand
                    )
                )
            }

            PlayerModel.PlayerState.IDLE,
            PlayerModel.PlayerState.PREPEARING -> {
                // Seek state is left untouched while the player is idle or preparing.
            }

            else -> {
                // Any state not matched above clears the bar to a zeroed, non-seekable value with
                // a stable duration.
                seekStateController.updateVideoState(
                    VideoState(
                        currentPosition = 0,
                        duration = 0,
                        offset = null,
                        timeHasPassed = null,
                        isStableDuration = true,
                        isPlaying = false,
                        isSeekEnable = false,
                        rewindDuration = 0L,
                        playerState = pState,
                        endTime = null,
                        isLiveLikeOnDemand = false
                    )
                )
            }
        }
    }

    /**
     * Shared by PLAYING and STOPPED; the two differ only in isPlaying.
     */
    fun formPlayingStoppedState(pState: PlayerModel.PlayerState) {
        // Reaching a playing or stopped state clears any previous error before the bar is updated.
        _errorState.value = ErrorState.NoError
        // Read once so every field below comes from the same condition object.
        val mediaCondition = mediaCondition
        val totalDuration = mediaCondition.duration
        val currentPosition = mediaCondition.currentPosition

        seekStateController.updateVideoState(
            VideoState(
                currentPosition = currentPosition,
                duration = totalDuration,
                offset = mediaCondition.offsetValue,
                timeHasPassed = when {
                    // A runtime-reported value wins; otherwise Vod items get duration minus
                    // position, for example 600,000 - 150,000 = 450,000, and other stream types
                    // get null.
                    mediaCondition.isRuntimeDurationAvailable -> mediaCondition.timeHasPassed
                    currentTordanorMediaObject.streamType == StreamType.Vod -> {
                        totalDuration - currentPosition
                    }

                    else -> null
                },
                isStableDuration = mediaCondition.isStableDuration,
                isPlaying = pState == PlayerModel.PlayerState.PLAYING,
                isSeekEnable = currentTordanorMediaObject.isSeekAvailableByDefault().value,
                rewindDuration = mediaCondition.rewindDuration,
                playerState = pState,
                endTime = when {
                    // End time is only filled when runtime duration is available, and stays null
                    // if there is no media info object or no end time.
                    mediaCondition.isRuntimeDurationAvailable -> currentTordanorMediaObject.provideMediaInfoObject()?.endTime
                        ?.getRealTime()

                    else -> null
                },
                isLiveLikeOnDemand = mediaCondition.isLiveLikeOnDemand
            )
        )
    }

    override fun updateSeekStateController(type: StreamType?) {
        // Handed only to the live and on-demand controllers; the empty controller gets no
        // callback.
        val seekCallback: (Long, Boolean) -> Unit = { position, isAbsolute -> handleSeekStateCallback(position, isAbsolute) }

        // The current controller's job and user bar state are reset on every call, even when the
        // controller is kept.
        seekStateController.autoConsumeJob?.cancel()
        seekStateController.userBarState = null
        // The controller is only replaced when the stream type needs a different kind of controller.
        when (type) {
            null -> {
                if (seekStateController !is StbSeekStateControllerEmpty) {
                    seekStateController.autoConsumeJob?.cancel()
                    seekStateController.userBarState = null
                    // Replacing only on a type change keeps the same controller object across
                    // repeated calls with the same type.
                    seekStateController = StbSeekStateControllerEmpty(scope)
                }
            }

            StreamType.Live -> {
                if (seekStateController !is StbSeekStateControllerLive) {
                    seekStateController.autoConsumeJob?.cancel()
                    seekStateController.userBarState = null
                    seekStateController = StbSeekStateControllerLive(scope, seekCallback)
                }
            }

            else -> {
                // Every non-live type, Vod included, uses the on-demand controller.
                if (seekStateController !is StbSeekStateControllerOnDemand) {
                    seekStateController.autoConsumeJob?.cancel()
                    seekStateController.userBarState = null
                    seekStateController = StbSeekStateControllerOnDemand(scope, seekCallback)
                }
            }
        }
    }
}
