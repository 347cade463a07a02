package com.tordanor.media_ui.players.exo_media3

import androidx.media3.common.C
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsType
import com.tordanor.android.base_core.domain.analytics.getMediaStatisticContentTypeByAnalyticContentType
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.media.tordanor_media.DefaultMediaParams
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectSelections
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.ConnectionProvider
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.media_ui.players.VideoRestarterMedia3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Called by VideoRestarterMedia3 when a restart it scheduled is due.
 */
interface PlayerStateHelperVideoRestarterMedia3Listener {
    /** Prepares the current item again on the same player. */
    fun onRestart()

    /** Asks the item for a fresh URL and plays it. */
    fun loadNewMediaItem()
}

/**
 * Holds the PlayerModel one ExoPlayerMedia3 publishes: the item, the player state, the track lists
 * and errors. Restartable errors go through a VideoRestarterMedia3 before they are shown.
 */
class PlayerStateHelper(
    private val drmListener: DrmListener,
    private val isOneTimePlayer: Boolean,
    var defaultMediaParams: DefaultMediaParams,
    private val connectionProvider: ConnectionProvider,
) : PlayerStateHelperVideoRestarterMedia3Listener {

    val _playerStateFlow: MutableStateFlow<PlayerModel> = MutableStateFlow(PlayerStateHelperKt.defaultPlayerModel)
    val playerStateFlow: StateFlow<PlayerModel> = _playerStateFlow

    private val scope = DefaultDomainScope()
    private val videoRestarter = VideoRestarterMedia3(scope, this)

    var selections: MediaObjectSelections? = null
    var timer: AppCountDownTimer? = null
    var isInitialAnalyticsEventNeeded: Boolean = false
    var isVideoPositionSaved: Boolean = false

    fun updateItem(playerItem: PlayerItemNew, selections: MediaObjectSelections?) {
        this.selections = selections
        isVideoPositionSaved = false
        videoRestarter.onReset()
        _playerStateFlow.value = _playerStateFlow.value.copy(
            playerItem = playerItem,
            playerState = PlayerModel.PlayerState.PREPEARING,
            isReset = false,
        )
    }

    /**
     * A null state keeps the current one. Cast mode reports the item as not playing locally;
     * pause marks it paused. typeInfo is a debug note and only logged.
     */
    fun updatePlayerState(
        state: PlayerModel.PlayerState? = null,
        isCastMode: Boolean = false,
        pause: Boolean = false,
        typeInfo: String? = null,
        typeInfoColor: Int? = null,
    ) {
        typeInfo?.let { SPlog.d("PlayerState", "$it $typeInfoColor") }
        val model = _playerStateFlow.value
        // The player goes idle after reporting an error: the error stays shown.
        val isErrorShown = model.playerState is PlayerModel.PlayerState.ERROR || model.playerState is PlayerModel.PlayerState.DRM_ERROR
        val newState = if (state == PlayerModel.PlayerState.IDLE && isErrorShown) model.playerState else state ?: model.playerState
        // A playing state clears a pending restart: the stream recovered.
        if (newState == PlayerModel.PlayerState.PLAYING) videoRestarter.onReset()
        _playerStateFlow.value = model.copy(
            playerState = newState,
            isPlaying = !isCastMode && !pause && newState == PlayerModel.PlayerState.PLAYING,
        )
    }

    fun onTracksChanged(trackMap: HashMap<TrackType, List<Track>>) {
        _playerStateFlow.value = _playerStateFlow.value.copy(
            subList = ListDto(trackMap[TrackType.TEXT] ?: emptyList()),
            audioList = ListDto(trackMap[TrackType.AUDIO] ?: emptyList()),
            videoList = ListDto(trackMap[TrackType.VIDEO] ?: emptyList()),
        )
    }

    /**
     * Restartable errors (network, live, or ones marked restartable) are retried first; the error
     * state is shown when the item may not be restarted or a restart already failed. customErrorCode
     * replaces errorCode. Access and device refusals (isAccessDenied, returnToEmu) are never
     * retried.
     */
    fun onError(
        text: String? = null,
        needDrmLicense: Boolean = false,
        isNetworkError: Boolean = false,
        errorCode: Int? = null,
        isLivePlayback: Boolean = false,
        canRestartStream: Boolean = false,
        returnToEmu: Boolean = false,
        customErrorCode: Int? = null,
        isConnectionLost: Boolean = false,
        isAccessDenied: Boolean = false,
        checkTordanorError: Boolean = false,
    ) {
        val code = customErrorCode ?: errorCode
        SPlog.e("PlayerState", "onError $code $text drm $needDrmLicense network $isNetworkError checked $checkTordanorError")
        timer?.stopTimer()
        timer = null
        val isDrmSecurityLevelError = needDrmLicense && isNetworkError
        videoRestarter.isError = true
        videoRestarter.isDrmError = needDrmLicense
        videoRestarter.errorCode = code
        videoRestarter.errorString = text
        videoRestarter.isDrmSecurityLevelError = isDrmSecurityLevelError
        val isRestartable = !isAccessDenied && !returnToEmu &&
            (canRestartStream || isLivePlayback || isNetworkError || isConnectionLost)
        if (isRestartable && videoRestarter.restartCount < MAX_RESTARTS && _playerStateFlow.value.playerItem != null) {
            _playerStateFlow.value = _playerStateFlow.value.copy(playerState = PlayerModel.PlayerState.PREPEARING, isPlaying = false)
            videoRestarter.tryRestart()
        } else {
            publishError()
        }
    }

    private fun publishError() {
        val state = if (videoRestarter.isDrmError) {
            PlayerModel.PlayerState.DRM_ERROR(videoRestarter.errorCode, videoRestarter.errorString, videoRestarter.isDrmSecurityLevelError)
        } else {
            PlayerModel.PlayerState.ERROR(videoRestarter.errorCode, videoRestarter.errorString, videoRestarter.isDrmSecurityLevelError)
        }
        _playerStateFlow.value = _playerStateFlow.value.copy(playerState = state, isPlaying = false)
    }

    /**
     * Schedules a restart of the current item; past the restart limit the last error is shown.
     */
    fun retry(isError: Boolean) {
        videoRestarter.isError = isError
        if (videoRestarter.restartCount < MAX_RESTARTS) videoRestarter.tryRestart() else publishError()
    }

    override fun onRestart() {
        // The restart is due on the restarter's background scope; the player is used on the main thread.
        scope.launch(Dispatchers.Main) { drmListener.onRenewed() }
    }

    override fun loadNewMediaItem() {
        val item = _playerStateFlow.value.playerItem ?: return
        scope.launch {
            val data = item.getSimpleData?.invoke()
            withContext(Dispatchers.Main) {
                drmListener.handleNewInternalItem(data)
            }
        }
    }

    fun onPlayerEnd() {
        AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.MoenStopEvent(_playerStateFlow.value.playerItem?.startPosition.toString()))
        updatePlayerState(PlayerModel.PlayerState.ENDED)
    }

    /** When the current item's play was reported, the start of its stop event. */
    private var playTimestamp = ""

    /**
     * A pause or stop reports the item's stop event and its position (MoEngage pause event). A start reports the
     * player's start (isNoError as its success) and the item's play event, and marks the initial event as sent.
     */
    fun onPlayPauseAnalyticEvent(
        type: AnalyticsType,
        isStart: Boolean,
        isNoError: Boolean,
        audio: String,
        subtitle: String,
        position: Long,
        duration: Long?,
    ) {
        val item = _playerStateFlow.value.playerItem ?: return
        SPlog.d("Analytics", "$type ${item.mediaAnalyticId} start $isStart ok $isNoError audio $audio sub $subtitle $position / $duration")
        val engine = AnalyticsEngineProvider.analyticsEngine
        val meta = item.metaData
        val length = duration?.takeIf { it != C.TIME_UNSET }?.toString().orEmpty()
        if (type == AnalyticsType.PlayerPause) {
            engine?.onEvent(AnalyticsEvent.MoenPauseEvent(position.toString()))
            engine?.onEvent(AnalyticsEvent.StopEvent(item.mediaAnalyticId.toString(), contentType(item), item.mediaUrl?.playbackUrl.orEmpty(), audio, subtitle,
                position.toString(), length, item.contentTitle, meta["contentOpenFrom"].orEmpty(), meta["season"].orEmpty(),
                meta["episode"].orEmpty(), meta["stars"].orEmpty(), meta["directors"].orEmpty(), playTimestamp, DateFormatUtils.getCurrentTime()))
        } else if (isStart) {
            isInitialAnalyticsEventNeeded = false
            onPlayerStartAnalyticEvent(isNoError, "")
            playTimestamp = DateFormatUtils.getCurrentTime()
            engine?.onEvent(AnalyticsEvent.PlayEvent(item.mediaAnalyticId.toString(), contentType(item), item.mediaUrl?.playbackUrl.orEmpty(), audio, subtitle,
                position.toString(), length, item.contentTitle, meta["contentOpenFrom"].orEmpty(), "", meta["season"].orEmpty(),
                meta["episode"].orEmpty(), meta["stars"].orEmpty(), meta["directors"].orEmpty(), playTimestamp, "", ""))
        }
    }

    /** The player's start of the current item: whether it succeeded and, when it did not, the player's error code. */
    fun onPlayerStartAnalyticEvent(isSuccess: Boolean, errorCode: String) {
        val item = _playerStateFlow.value.playerItem ?: return
        AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.PlayerStart(item.mediaAnalyticId.toString(), item.mediaUrl?.playbackUrl.orEmpty(),
            item.contentTitle, "", contentType(item), item.metaData["contentOpenFrom"].orEmpty(), isSuccess, errorCode))
    }

    private fun contentType(item: PlayerItemNew) =
        AnalyticsContentType.entries.first { it.getMediaStatisticContentTypeByAnalyticContentType() == item.mediaStatisticsType }

    /**
     * The first start of an item whose initial event could not be sent at prepare time sends it
     * now.
     */
    fun onStartEndAnalyticsEvent(isPlaying: Boolean) {
        if (isPlaying && isInitialAnalyticsEventNeeded) {
            val item = _playerStateFlow.value.playerItem ?: return
            onPlayPauseAnalyticEvent(AnalyticsType.PlayerPlay, true, true, "", "", item.startPosition ?: 0L, null)
        }
    }

    fun reset() {
        timer?.stopTimer()
        timer = null
        videoRestarter.onReset()
        _playerStateFlow.value = PlayerStateHelperKt.defaultPlayerModel.copy(isReset = true)
    }

    companion object {
        const val MAX_RESTARTS = 3
    }
}
