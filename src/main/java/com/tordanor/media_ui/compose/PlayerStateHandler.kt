package com.tordanor.media_ui.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.C
import androidx.media3.ui.AspectRatioFrameLayout
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.media.tordanor_media.ContentState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.media_ui.compose.entity.AutoVideoTrack
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.ExoTrackWrapperMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import com.tordanor.media_ui.players.exo_media3.overrideSelectedTrackForType
import java.lang.ref.WeakReference
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Joins one player screen to the engine's player: it plays the media object the screen shows,
 * turns player states into the seek bar's VideoState and the error overlay's ErrorState, and
 * carries out the controls' MediaActions. Navigation actions go to onMediaAction.
 */
abstract class PlayerStateHandler(
    val player: ExoPlayerMedia3,
    private val playerMediaObjectFlow: KFunction<*>?,
    val onMediaAction: (MediaAction) -> Unit,
    val scope: CoroutineScope,
    private val mediaEngine: MediaEngine,
    mediaObject: TordanorMediaObject?,
    val isPlayerWithPreview: Boolean,
) {
    abstract val seekStateController: SeekStateController

    /** The scope of the current media object's collectors; restarted for every new object. */
    val environmentsScope = DefaultDomainScope()

    val playerState: StateFlow<PlayerModel> = player.playerStateProvider.playerStateFlow

    /** The last player model as Compose state: the controls read isPaused and isLoadingProgressShow in derivedStateOf. */
    private val playerModel = mutableStateOf(playerState.value)

    val _errorState: MutableState<ErrorState> = mutableStateOf(ErrorState.NoError)
    val errorState: State<ErrorState> = _errorState

    private val _playerProgressState = MutableStateFlow(PlayerProgressState(0L, 0L))
    val playerProgressState: StateFlow<PlayerProgressState> = _playerProgressState

    /** AspectRatioFrameLayout resize mode of the player view; swapResizeMode toggles it. */
    val resizeMode = mutableIntStateOf(AspectRatioFrameLayout.RESIZE_MODE_FIT)

    private var _currentTordanorMediaObject: TordanorMediaObject? = mediaObject
    @get:JvmName("requireCurrentTordanorMediaObject")
    val currentTordanorMediaObject: TordanorMediaObject
        get() = _currentTordanorMediaObject!!

    fun getCurrentTordanorMediaObject(): TordanorMediaObject? = _currentTordanorMediaObject

    /**
     * The item's own condition (live, catch-up) when it has one, else the player's position and
     * duration.
     */
    val mediaCondition: MediaDataCondition
        get() = _currentTordanorMediaObject?.getMediaCondition() ?: player.getCurrentMediaCondition()

    val isPlaying: Boolean
        get() = playerState.value.isPlaying

    val isPaused: Boolean
        get() = playerModel.value.playerState == PlayerModel.PlayerState.STOPPED

    val isLoadingProgressShow: Boolean
        get() = playerModel.value.playerState == PlayerModel.PlayerState.PREPEARING

    /** An error hides the controls; paid content keeps them, its "How to watch" being among them. */
    val isErrorShow: Boolean
        get() = _errorState.value != ErrorState.NoError && _errorState.value !is ErrorState.PaidContent

    private var started = false
    private var tickerJob: Job? = null

    abstract fun handleVideoState()

    abstract fun updateSeekStateController(type: StreamType?)

    open fun onEnvironmentsChanged(environmentsScope: DefaultDomainScope, tordanorMediaObject: TordanorMediaObject) {}

    /**
     * Starts following the player and the screen's media objects; later calls do nothing.
     */
    fun start() {
        if (started) return
        started = true
        _currentTordanorMediaObject?.let { onNewMediaObject(it) }
        @Suppress("UNCHECKED_CAST")
        val objectFlow = playerMediaObjectFlow?.let { (it as () -> Flow<TordanorMediaObject>).invoke() }
        if (objectFlow != null) {
            scope.launch {
                objectFlow.collect { newObject ->
                    if (newObject !== _currentTordanorMediaObject) onNewMediaObject(newObject)
                }
            }
        }
        scope.launch {
            playerState.collect { model -> onPlayerModel(model) }
        }
    }

    private fun onNewMediaObject(mediaObject: TordanorMediaObject) {
        SPlog.d("PlayerStateHandler", "new media object ${mediaObject.contentTitle}")
        _currentTordanorMediaObject = mediaObject
        (mediaEngine as? MediaEngineImpl)?.lastPlayingObject = WeakReference(mediaObject)
        environmentsScope.onStop()
        environmentsScope.onStart()
        updateSeekStateController(mediaObject.streamType)
        onEnvironmentsChanged(environmentsScope, mediaObject)
        // The player is only touched from the main thread.
        environmentsScope.launch(Dispatchers.Main) {
            mediaObject.contentState.collectLatest { onContentState(mediaObject, it) }
        }
    }

    /**
     * A loaded item (or its rewind) is played; restricted ones stop the player and show why.
     */
    private fun onContentState(mediaObject: TordanorMediaObject, state: ContentState) {
        when (state) {
            is ContentState.Default -> {
                _errorState.value = ErrorState.NoError
                state.playerItem?.let { player.playNewItem(it, mediaObject.selections) }
            }
            // A live seek: the rewind URL the object loaded for the chosen position.
            is ContentState.Rewind -> {
                _errorState.value = ErrorState.NoError
                player.playNewItem(state.playerItem, mediaObject.selections)
            }
            is ContentState.Blocked -> restrict(ErrorState.Blocked(mediaObject.contentTitle, null))
            is ContentState.Paid -> restrict(ErrorState.PaidContent(mediaObject.contentTitle, null))
            is ContentState.Locked -> restrict(ErrorState.Locked(mediaObject.contentTitle, null))
            else -> {}
        }
    }

    private fun restrict(errorState: ErrorState) {
        player.reset()
        _errorState.value = errorState
    }

    private fun onPlayerModel(model: PlayerModel) {
        playerModel.value = model
        when (val state = model.playerState) {
            is PlayerModel.PlayerState.ERROR -> _errorState.value = defaultError(state.errorCode, state.errorHint, state.isDrmSecurityLevelError)
            is PlayerModel.PlayerState.DRM_ERROR -> _errorState.value = defaultError(state.errorCode, state.errorHint, state.isDrmSecurityLevelError)
            // A new item's reset empties the player, which reports the item before it as ended: only the current one's end counts.
            PlayerModel.PlayerState.ENDED -> if (model.playerItem?.mediaAnalyticId == _currentTordanorMediaObject?.mediaAnalyticId) onMediaAction(MediaAction.Ended)
            else -> {}
        }
        handleVideoState()
        if (model.isPlaying) startTicker() else stopTicker()
        updateProgress()
    }

    private fun defaultError(code: Int?, hint: String?, isDrmSecurityLevelError: Boolean): ErrorState {
        val name = _currentTordanorMediaObject?.contentTitle ?: ""
        // -118754: playback allowed over cellular internet only.
        return if (code == -118754) ErrorState.SpecialError(code) else ErrorState.Default(hint, name, code, isDrmSecurityLevelError)
    }

    /** While playing, positions are refreshed every second. */
    private fun startTicker() {
        if (tickerJob?.isActive == true) return
        tickerJob = scope.launch {
            while (isActive) {
                delay(1000)
                handleVideoState()
                updateProgress()
            }
        }
    }

    private fun stopTicker() {
        tickerJob?.cancel()
        tickerJob = null
    }

    private fun updateProgress() {
        val condition = player.getCurrentMediaCondition()
        _playerProgressState.value = PlayerProgressState(condition.currentPosition, condition.duration)
    }

    fun doMediaAction(action: MediaAction) {
        SPlog.d("PlayerStateHandler", "media action $action")
        when (action) {
            MediaAction.Play -> player.continuePlaying()
            MediaAction.Pause -> player.pause()
            MediaAction.PlayPause -> if (isPlaying) player.pause() else player.continuePlaying()
            MediaAction.Stop -> {
                updateLastPlayingPosition(false)
                player.stop()
            }
            is MediaAction.SelectAudioTrack -> selectTrack(TrackType.AUDIO, action.track)
            is MediaAction.SelectSubtitleTrack -> selectTrack(TrackType.TEXT, action.track)
            is MediaAction.SelectVideoTrack -> selectTrack(TrackType.VIDEO, action.track)
            is MediaAction.SwitchVideoSeekTime -> handleSeekStateCallback(action.position, action.isAbsolute)
            else -> onMediaAction(action)
        }
    }

    /**
     * Applies a track from the settings lists and remembers it on the media object, so the next
     * item of the object starts with the same choice. "Off" disables subtitles, "Auto" returns
     * video to adaptive selection.
     */
    private fun selectTrack(type: TrackType, track: Track) {
        val exoPlayer = player.exo2PlayerFlow.value ?: return
        when (track) {
            is ExoTrackWrapperMedia3 -> if (type != TrackType.VIDEO) overrideSelectedTrackForType(track, exoPlayer)
            is OffSubtitlesTrack -> exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
                .clearOverridesOfType(C.TRACK_TYPE_TEXT)
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                .build()
            is AutoVideoTrack -> {}
            else -> return
        }
        val selected = if (track is OffSubtitlesTrack || track is AutoVideoTrack) null else track
        _currentTordanorMediaObject?.updateSelections(type, selected)
        // The player keeps the chosen quality, so its track lists mark it and it is kept on the next tracks.
        if (type == TrackType.VIDEO) player.selectVideoTrack(track, _currentTordanorMediaObject?.selections)
    }

    /**
     * From the seek bar: an absolute position, or a shift from the live edge.
     */
    fun handleSeekStateCallback(position: Long, isAbsolute: Boolean) {
        if (isAbsolute) seekTo(position) else shiftBy(position)
    }

    fun seekTo(position: Long) {
        val mediaObject = _currentTordanorMediaObject
        if (mediaObject != null && mediaObject.isInternalSeekEnable()) {
            mediaObject.seekTo(position)
        } else {
            player.exo2PlayerFlow.value?.seekTo(position)
        }
    }

    private fun shiftBy(offset: Long) {
        val mediaObject = _currentTordanorMediaObject
        if (mediaObject != null && mediaObject.isInternalSeekEnable()) {
            mediaObject.seekTo(offset)
        } else {
            player.seekToPosition(offset.toInt())
        }
    }

    /**
     * Stores where the item stopped on its media object; closing the player also leaves the
     * screen.
     */
    fun updateLastPlayingPosition(isClose: Boolean) {
        val condition = player.getCurrentMediaCondition()
        _currentTordanorMediaObject?.updateItemPlayingData(
            condition.currentPosition,
            condition.duration,
            false,
        ) { }
        if (isClose) onMediaAction(MediaAction.Back)
    }

    fun swapResizeMode() {
        resizeMode.intValue = if (resizeMode.intValue == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        } else {
            AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }

    /** Paid items lead to the purchase screen. */
    fun onHowToWatchClick() {
        onMediaAction(MediaAction.ClickPaid)
    }
}

/**
 * Position and duration of the playing item, for the small progress line.
 */
data class PlayerProgressState(val currentPosition: Long, val duration: Long) {
    fun getProgress(): Float = if (duration <= 0L) 0f else (currentPosition.toFloat() / duration).coerceIn(0f, 1f)
}
