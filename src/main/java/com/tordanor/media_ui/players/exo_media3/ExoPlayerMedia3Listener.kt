/*
 * Turns Media3 player callbacks into updates on the owning ExoPlayerMedia3: playback states become
 * PlayerModel states, player errors become classified onError calls with debug events and crash
 * logs, and track, parameter and video size changes republish a rebuilt track map. The listener
 * keeps no state of its own and works through `owner`, reading the current player from
 * exo2PlayerFlow and pushing results into playerStateProvider and debugEventProvider. The one
 * owner flag it changes is isNeedRewind, which onTimelineChanged clears after a single seek.
 * Handlers that need the player do nothing while exo2PlayerFlow holds null.
 */
package com.tordanor.media_ui.players.exo_media3

import android.graphics.Color
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import co.appmastery.karostream.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsType
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.media.tordanor_media.VideoResolutions
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.media_core.WidevineSecurityLevel

/**
 * Must be built with the ExoPlayerMedia3 whose player it is registered on, since every handler
 * reads that owner's exo2PlayerFlow rather than the callback's own player argument.
 */
class ExoPlayerMedia3Listener(private val owner: ExoPlayerMedia3) : Player.Listener {

    /**
     * Callbacks with empty bodies are deliberately ignored; only the playing flag, playback state,
     * errors, timeline, track, track-parameter and video-size events act.
     */
    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}

    override fun onCues(cues: List<Cue>) {}

    override fun onCues(cueGroup: CueGroup) {}

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}

    override fun onEvents(player: Player, events: Player.Events) {}

    override fun onIsLoadingChanged(isLoading: Boolean) {}

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        SPlog.d("ExoPlayer", "is playing changed $isPlaying")
        // Only the switch to playing is pushed here; a switch to not playing leaves the state to
        // onPlaybackStateChanged, which maps READY without playWhenReady to STOPPED.
        if (isPlaying) {
            owner.playerStateProvider.updatePlayerState(PlayerModel.PlayerState.PLAYING)
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}

    override fun onMetadata(metadata: Metadata) {}

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Stays empty for a state code outside the four handled ones, so the debug text then reads
        // "STATE_CHANGED -> " with nothing after it.
        var playbackStateStr = ""
        SPlog.d("ExoPlayer", "onPlayerStateChanged: $playbackState")
        when (playbackState) {
            Player.STATE_IDLE -> playbackStateStr = "STATE_IDLE"
            Player.STATE_BUFFERING -> playbackStateStr = "STATE_BUFFERING"
            Player.STATE_READY -> playbackStateStr = "STATE_READY"
            Player.STATE_ENDED -> playbackStateStr = "STATE_ENDED"
        }
        val exceptionString = "STATE_CHANGED -> $playbackStateStr"
        owner.debugEventProvider.sendDebugEvent(color = null, text = exceptionString, isShow = owner.isShowFullPlayerData)
        owner.run {
            // Maps the Media3 state to a PlayerModel state; an unknown code yields null and the
            // let below skips all reporting.
            val value = when (playbackState) {
                Player.STATE_IDLE -> PlayerModel.PlayerState.IDLE
                Player.STATE_BUFFERING -> PlayerModel.PlayerState.PREPEARING
                Player.STATE_READY -> {
                    SPlog.d("Exo", "is play when ready ${exo2PlayerFlow.value?.playWhenReady}")
                    // READY alone does not mean playing: with playWhenReady true the state is
                    // PLAYING, otherwise, for example after a pause, it is STOPPED.
                    if (exo2PlayerFlow.value != null && exo2PlayerFlow.value!!.playWhenReady) {
                        PlayerModel.PlayerState.PLAYING
                    } else {
                        PlayerModel.PlayerState.STOPPED
                    }
                }
                Player.STATE_ENDED -> {
                    SPlog.d("Exo", "stream ended")
                    PlayerModel.PlayerState.ENDED
                }
                else -> null
            }
            value?.let { state ->
                if (state == PlayerModel.PlayerState.PREPEARING || state == PlayerModel.PlayerState.IDLE) {
                    playerStateProvider.updatePlayerState(state)
                } else if (state == PlayerModel.PlayerState.ENDED || state == PlayerModel.PlayerState.STOPPED) {
                    SPlog.d("MoEngage", "PlayerModel.PlayerState.ENDED, PlayerModel.PlayerState.STOPPED")
                    val selectedTracks = getSelectedTrackData(exo2PlayerFlow.value)
                    val pause = AnalyticsType.PlayerPause
                    // With no player the position falls back to 0, while duration stays null and
                    // is passed on as null.
                    val position = exo2PlayerFlow.value?.contentPosition ?: 0L
                    val duration = exo2PlayerFlow.value?.contentDuration
                    // The third argument is true when the player has no current error code, so a
                    // stop caused by an error is reported with false.
                    playerStateProvider.onPlayPauseAnalyticEvent(pause, false, exo2PlayerFlow.value?.playerError?.errorCode == null, selectedTracks.selectedAudio, selectedTracks.selectedSubtitle, position, duration)
                    playerStateProvider.updatePlayerState(state)
                } else if (state == PlayerModel.PlayerState.PLAYING) {
                    playerStateProvider.updatePlayerState(state)
                } else if (state is PlayerModel.PlayerState.ERROR) {
                    playerStateProvider.onError(
                        text = exo2PlayerFlow.value?.playerError?.message,
                        errorCode = exo2PlayerFlow.value?.playerError?.errorCode
                    )
                }
            }
        }
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}

    override fun onPlayerError(error: PlaybackException) {
        SPlog.e("ExoPlayer", " player error ${error.stackTrace}")
        // Runs before classification, so when the config flag is on every player error is sent to
        // the crash logger whatever branch it takes below.
        if (AppConfigProvider.config.isDiagnosticOnPlayerCrashlyticEnabled) {
            QAUtils.CrashLoggerUtils.log(error)
        }
        owner.run {
            val errorCode = error.errorCode
            // Error codes are checked in this order and exactly one branch reports through
            // playerStateProvider.onError, each passing the original message and code.
            if (errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                val exceptionString = "ExoPlayer Error --->  ${error.errorCodeName} \n $errorCode \n ${error.message} \n ${error.cause} \n ${error.localizedMessage}"
                debugEventProvider.sendDebugEvent(text = exceptionString, isShow = isShowFullPlayerData, color = Color.RED)
                playerStateProvider.onError(text = error.message, errorCode = errorCode)
            } else if (errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) {
                val exceptionString = "DRM Error ---> ${error.errorCodeName} \n $errorCode \n ${error.message} \n ${error.cause} \n ${error.localizedMessage}"
                debugEventProvider.sendDebugEvent(text = exceptionString, isShow = isShowFullPlayerData, color = Color.RED)
                // isLivePlayback is filled from whether the state flow currently reports playing
                // at the moment the HTTP status error arrives.
                playerStateProvider.onError(
                    text = error.message,
                    errorCode = errorCode,
                    isLivePlayback = playerStateProvider.playerStateFlow.value.isPlaying
                )
            } else if (PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED == errorCode) {
                // The DRM engine's last PSSH key id goes through QAUtils.shuffleQaString and is
                // added to the debug text only; it is not passed to onError.
                val isStoredLicenseError = QAUtils.shuffleQaString(drmEngine.lastDrmPsshKid)
                val text = "DRM Error ---> isStoredLicenseError $isStoredLicenseError $${error.errorCodeName} \n $errorCode \n ${error.message} \n ${error.cause} \n ${error.localizedMessage} "
                debugEventProvider.sendDebugEvent(text = text, isShow = isShowFullPlayerData, color = Color.RED)
                // An expired license is reported with needDrmLicense set, as is the group of DRM
                // codes handled further down.
                playerStateProvider.onError(text = error.message, needDrmLicense = true, errorCode = errorCode)
            } else if (errorCode == PlaybackException.ERROR_CODE_UNSPECIFIED) {
                // Finds the selected video track group in the player's current tracks and takes
                // the format of its first selected track; the result is null when there is no
                // player, no selected video group or no selected track.
                val format = exo2PlayerFlow.value?.let { player ->
                    player.currentTracks?.groups?.find {
                        it.mediaTrackGroup.type == C.TRACK_TYPE_VIDEO && it.isSelected
                    }?.let { group ->
                        (0..group.mediaTrackGroup.length).find { group.isTrackSelected(it) }?.let {
                            group.getTrackFormat(it)
                        }
                    }
                }
                // When a format and a DRM configuration both exist, onError runs only if a
                // Widevine cap is exceeded; the ?: fallbacks fire only when the format or the DRM
                // configuration is null, because the inner let blocks otherwise return Unit.
                format?.let { videoFormat ->
                    val drmConfiguration = exo2PlayerFlow.value?.currentMediaItem?.localConfiguration?.drmConfiguration
                    drmConfiguration?.let {
                        // Selected video is above what the device's Widevine level allows
                        if (drmEngine.widevineSecurityLevel == WidevineSecurityLevel.L3 && videoFormat.height > VideoResolutions.SD.height) {
                            playerStateProvider.onError(text = error.message, needDrmLicense = true, isNetworkError = true, errorCode = errorCode, isLivePlayback = false, canRestartStream = true)
                        } else if (drmEngine.widevineSecurityLevel == WidevineSecurityLevel.L2 && videoFormat.height > VideoResolutions.HD.height) {
                            playerStateProvider.onError(text = error.message, needDrmLicense = true, isNetworkError = true, errorCode = errorCode, isLivePlayback = false, canRestartStream = true)
                        }
                    } ?: playerStateProvider.onError(text = error.message, needDrmLicense = false, errorCode = errorCode)
                } ?: playerStateProvider.onError(text = error.message, needDrmLicense = false, errorCode = errorCode)
            } else if (errorCode == PlaybackException.ERROR_CODE_DRM_UNSPECIFIED ||
                errorCode == PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED ||
                errorCode == PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR ||
                errorCode == PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR ||
                errorCode == PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED ||
                errorCode == PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED ||
                errorCode == PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION
            ) {
                // Of the branches, only this one records the exception directly in Crashlytics, in
                // addition to the config-gated log above.
                FirebaseCrashlytics.getInstance().recordException(error)
                val exceptionString = "DRM Error ---> ${error.errorCodeName} \n $errorCode \n ${error.message} \n ${error.cause} \n ${error.localizedMessage}"
                debugEventProvider.sendDebugEvent(text = exceptionString, isShow = isShowFullPlayerData, color = Color.RED)
                playerStateProvider.onError(text = error.message, needDrmLicense = true, errorCode = errorCode)
            } else {
                val exceptionString = "ERROR ---> ${error.errorCodeName} \n $errorCode \n ${error.message} \n ${error.cause} \n ${error.localizedMessage}"
                debugEventProvider.sendDebugEvent(text = exceptionString, isShow = isShowFullPlayerData, color = Color.RED)
                // Any other code is logged through the formatted string resource, with an empty
                // first argument and the error message as the second.
                QAUtils.CrashLoggerUtils.log(context.resources.getString(R.string.exceprion_text, "", error.message))
                playerStateProvider.onError(text = error.message, needDrmLicense = false, errorCode = errorCode)
            }
        }
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {}

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {}

    override fun onPositionDiscontinuity(reason: Int) {}

    override fun onRenderedFirstFrame() {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}

    override fun onSurfaceSizeChanged(width: Int, height: Int) {}

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        owner.run {
            // Elvis binds tighter than !=, so this reads as (position ?: 0) != 0: the seek waits
            // until the player reports a nonzero position and never runs while no player exists.
            if (isNeedRewind && exo2PlayerFlow.value?.currentPosition ?: 0L != 0L) {
                SPlog.d("Exo", "do rewind crutch ${playerStateProvider.playerStateFlow.value.playerItem?.startPosition}")
                // Cleared before seeking so that later timeline changes, including any caused by
                // this seek, do not rewind again.
                isNeedRewind = false
                // Seeks to the current player item's start position, or to 0 when there is no item
                // or no start position; the Long is narrowed to Int for seekToPosition.
                seekToPosition((playerStateProvider.playerStateFlow.value.playerItem?.startPosition ?: 0L).toInt())
            }
        }
    }

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
        owner.run {
            // The callback's parameters are not read; the map is rebuilt from the player's current
            // tracks so it reflects the new selection with the stored user selections.
            exo2PlayerFlow.value?.let { player ->
                val tracks = player.currentTracks
                val trackMap = buildTrackMap(
                    tracksInfo = tracks,
                    player = player,
                    mediaPackageParams = mediaPackageParams,
                    selections = playerStateProvider.selections
                )
                playerStateProvider.onTracksChanged(trackMap)
            }
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        SPlog.d("ExoPlayer", "onTracksInfoChanged")
        owner.run {
            // Uses the tracks passed to the callback rather than player.currentTracks when
            // building the map.
            exo2PlayerFlow.value?.let { player ->
                val trackMap = buildTrackMap(
                    tracksInfo = tracks,
                    player = player,
                    mediaPackageParams = mediaPackageParams,
                    selections = playerStateProvider.selections
                )
                // The new map is published before any automatic quality selection, so
                // selectVideoTrack below chooses from the same entries that listeners receive.
                playerStateProvider.onTracksChanged(trackMap)

                val quality = playerStateProvider.selections?.videoResolution
                // A player that is not an ExoPlayer, or a selector that is not a
                // DefaultTrackSelector, gives null overrides, which the check below treats the
                // same as having none.
                val trackSelector = (player as? ExoPlayer)?.trackSelector as? DefaultTrackSelector
                val videoOverrides = trackSelector?.parameters?.overrides?.filterKeys {
                    it.type == C.TRACK_TYPE_VIDEO
                }

                // Reapplies the user's chosen resolution only when no video override exists, so an
                // override that is already set is left alone; a saved 1280x720 choice selects the
                // video entry whose height is 720 and width is 1280.
                if (videoOverrides.isNullOrEmpty() && quality != null) {
                    // Both dimensions must match exactly; with no matching entry nothing is
                    // selected and the player keeps its own choice.
                    val track = trackMap[TrackType.VIDEO]?.find { it.height == quality.height && it.width == quality.width }
                    track?.let {
                        selectVideoTrack(it, playerStateProvider.selections)
                    }
                }
            }
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        owner.run {
            SPlog.d("ExoPlayer", "video changed ${videoSize.width} ${videoSize.height}")
            // Rebuilds and republishes the track map on every size change, so the published map
            // follows the player's track state after each resolution switch.
            exo2PlayerFlow.value?.let { player ->
                val tracks = player.currentTracks
                val trackMap = buildTrackMap(
                    tracksInfo = tracks,
                    player = player,
                    mediaPackageParams = mediaPackageParams,
                    selections = playerStateProvider.selections
                )
                playerStateProvider.onTracksChanged(trackMap)
            }
        }
    }

    override fun onVolumeChanged(volume: Float) {}
}
