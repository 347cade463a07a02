/*
 * Drives the picture-in-picture player's seek bar. It maps the current player state and media
 * condition to a VideoState and pushes that state into the seek controller that fits the stream
 * type. PlayerStateHandler supplies the scope, media condition, error state and current media
 * object. handleVideoState picks a VideoState shape per player state, while
 * updateSeekStateController swaps the controller when the stream type changes. seekStateController
 * reads the current field on each access, so calls made after a swap reach the new controller.
 */
package com.tordanor.media_ui.compose.mobile.pip

import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.getRealTime
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.SeekStateController
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.entity.VideoStateKt.defaultVideoState
import com.tordanor.media_ui.compose.mobile.controllers.MobileSeekStateController
import com.tordanor.media_ui.compose.mobile.controllers.SeekStateControllerEmpty
import com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls.SeekStateControllerLive
import com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls.SeekStateControllerOnDemand
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlinx.coroutines.CoroutineScope

/**
 * Passes null and true to PlayerStateHandler in fixed positions. finishPipActivity is only stored
 * and exposed here.
 */
internal class PipPlayerHandler(scope: CoroutineScope,
                                player: ExoPlayerMedia3,
                                onMediaAction: (Any?) -> Unit,
                                mediaEngine: MediaEngine,
                                val finishPipActivity: () -> Unit,
                                mediaObject: TordanorMediaObject)
    : PlayerStateHandler(player, null, onMediaAction, scope, mediaEngine, mediaObject, true) {

    /**
     * Stays an empty controller until updateSeekStateController receives a non-null stream type.
     */
    private var mobileSeekStateController: MobileSeekStateController = SeekStateControllerEmpty(scope)
    override val seekStateController: SeekStateController
        get() = mobileSeekStateController


    /**
     * Serves both PLAYING and STOPPED. isPlaying is true only for PLAYING, and endTime is set only
     * when the runtime duration is available.
     */
    private fun formPlayingStoppedState(playerState: PlayerModel.PlayerState) {
        // A playing or stopped player clears any earlier error.
        _errorState.value = ErrorState.NoError

        mediaCondition.let { mc ->
            seekStateController.updateVideoState(
                    VideoState(duration = mc.duration,
                            currentPosition = mc.currentPosition,
                            offset = mc.offsetValue,
                            timeHasPassed = if (mc.isRuntimeDurationAvailable) {
                                mc.timeHasPassed
                            } else if (currentTordanorMediaObject.streamType == StreamType.Vod) {
                                // Without a runtime duration, a Vod stream shows the remaining
                                // time, e.g. duration 600000 minus position 150000 gives 450000.
                                // Other stream types get null here.
                                val haspassed = mc.duration - mc.currentPosition
                                haspassed
                            } else null,
                            isStableDuration = mc.isStableDuration,
                            isPlaying = playerState == PlayerModel.PlayerState.PLAYING,
                            isSeekEnable = currentTordanorMediaObject.isSeekAvailableByDefault().value,
                            rewindDuration = mc.rewindDuration,
                            playerState = playerState,
                            endTime = if (mc.isRuntimeDurationAvailable) currentTordanorMediaObject.provideMediaInfoObject()?.endTime?.let { getRealTime(it) } else null,
                            isLiveLikeOnDemand = mc.isLiveLikeOnDemand))
        }
    }

    override fun handleVideoState() {
        // This is an unchecked cast, so playerState must hold a PlayerModel whenever this runs.
        val playerState = (playerState.value as PlayerModel).playerState
        when (playerState) {
            is PlayerModel.PlayerState.ERROR -> seekStateController.updateVideoState(defaultVideoState)
            is PlayerModel.PlayerState.PLAYING -> formPlayingStoppedState(playerState)
            is PlayerModel.PlayerState.STOPPED -> formPlayingStoppedState(playerState)
            // ENDED sets the position equal to the duration so the bar reads full, and it turns
            // seeking off.
            PlayerModel.PlayerState.ENDED -> mediaCondition.let { mc ->
                seekStateController.updateVideoState(VideoState(duration = mc.duration,
                        currentPosition = mc.duration,
                        offset = null,
                        timeHasPassed = null,
                        isStableDuration = mc.isStableDuration,
                        isPlaying = false,
                        isSeekEnable = false,
                        rewindDuration = mc.rewindDuration,
                        playerState = playerState,
                        endTime = null,
                        isLiveLikeOnDemand = mc.isLiveLikeOnDemand))
            }
            PlayerModel.PlayerState.IDLE,
            PlayerModel.PlayerState.PREPEARING -> {
                // the seek state is left unchanged while idle or preparing
            }
            else -> seekStateController.updateVideoState(VideoState(currentPosition = 0,
                    duration = 0,
                    offset = null,
                    timeHasPassed = null,
                    isStableDuration = true,
                    isPlaying = false,
                    isSeekEnable = false,
                    rewindDuration = 0,
                    playerState = playerState,
                    endTime = null,
                    isLiveLikeOnDemand = false))
        }
    }

    /**
     * Replaces the controller only when its kind no longer matches the type. Null leads to the
     * empty controller, Live to the live one, and any other type to the on-demand one.
     */
    override fun updateSeekStateController(type: StreamType?) {
        // The bound reference lets new live and on-demand controllers call back into this handler.
        val stateCallback = this::handleSeekStateCallback
        mobileSeekStateController.dispose()

        // The instance check keeps an existing empty controller instead of building another one.
        if (type == null) {
            if (mobileSeekStateController !is SeekStateControllerEmpty) {
                mobileSeekStateController.dispose()
                mobileSeekStateController = SeekStateControllerEmpty(scope)
            }
        } else if (type == StreamType.Live && mobileSeekStateController !is SeekStateControllerLive) {
            mobileSeekStateController.dispose()
            // The live controller shares this handler's scope and reports seeks through the
            // callback.
            mobileSeekStateController = SeekStateControllerLive(scope, stateCallback)
        } else if (type != StreamType.Live && mobileSeekStateController !is SeekStateControllerOnDemand) {
            mobileSeekStateController.dispose()
            // Any non-null type other than Live, such as Vod, gets the on-demand controller.
            mobileSeekStateController = SeekStateControllerOnDemand(scope, stateCallback)
        }
    }

}
