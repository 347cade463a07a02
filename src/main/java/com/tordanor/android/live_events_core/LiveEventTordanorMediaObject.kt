/*
 * Adapts a live event to the shared TordanorMediaObject base, passing fixed defaults for poster,
 * description, lock, trailer and favorite fields, and delegating time-shift handling to a
 * BaseMediaInfoEngine built during construction. The engine calls back into loadUrl when it needs
 * a stream set up. loadUrl checks access, asks the DataController for a URL through provideUrl,
 * and hands the result to the inherited handlerUrlResult. updateUrl swaps the content state
 * between Rewind and Default player items and recomputes the seek-by-default flag once the state
 * first leaves NotLoad. Seek commands are only posted to the engine as events and never drive a
 * player directly.
 */
package com.tordanor.android.live_events_core

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.getRewindType
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.SimpleMediaData
import com.tordanor.android.base_core.domain.media.tordanor_media.ContentState
import com.tordanor.android.base_core.domain.media.tordanor_media.DataController
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngine
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngineListener
import com.tordanor.android.base_core.domain.media_info.BaseMediaObject
import com.tordanor.android.base_core.domain.media_info.MediaInfoEvent
import com.tordanor.android.base_core.domain.media_info.getCurrentMediaCondition
import com.tordanor.android.base_core.domain.media_info.TimeValue
import com.tordanor.android.base_core.qa.SPlog

/**
 * The constructor maps isDownloadable to isPaidContent and isHidden to isLockedByDefault, and
 * sends a null contentId to the base as an empty storage key.
 */
class LiveEventTordanorMediaObject(
    updateHelper: TordanorMediaItemUpdateHelper,
    isDownloadable: Boolean,
    isHidden: Boolean,
    contentTitle: String,
    contentOpenFrom: String,
    mediaAnalyticId: Int,
    mediaStatisticsType: MediaStatisticsType,
    streamType: StreamType,
    contentId: String?,
    isCatchupAvailable: Boolean,
    startTime: String,
    endTime: String,
    override val dataController: DataController,
    val isRewindAvailable: Boolean,
    mediaInfo: Map<String, String>
) : TordanorMediaObject(
    updateHelper = updateHelper,
    isPaidContent = isDownloadable,
    isBlocked = false,
    isLockedByDefault = isHidden,
    contentTitle = contentTitle,
    contentOpenFrom = contentOpenFrom,
    mediaAnalyticId = mediaAnalyticId,
    mediaStatisticsType = mediaStatisticsType,
    posterUrl = "",
    streamType = streamType,
    contentDescription = "",
    isTrailer = false,
    subName = "",
    latestPosition = 0L,
    isFavoriteInitial = false,
    storageKey = contentId ?: "",
    dataController = dataController,
    metadata = mediaInfo
) {
    override fun isCanBeLive() = true
    /**
     * Reports live only when the stream type is Live, although isCanBeLive always answers true.
     */
    override fun isInternalLiveEnable(): Boolean = streamType == StreamType.Live
    override fun isInternalSeekEnable() = true

    /**
     * Reads the engine's current state, so the result follows whatever rewind object the engine
     * holds now, not only the one given at setup.
     */
    override fun provideMediaInfoObject(): BaseMediaObject {
        return mediaInfoEngine.mediaInfoState.value.rewindObject
    }

    /**
     * Property initializers run in declaration order, so this must stay above
     * _isSeekAvailableByDefaultState, whose initializer reads the engine through
     * updateIsSeekAvailableByDefault.
     */
    val mediaInfoEngine: BaseMediaInfoEngine = run {
        val mediaInfoCallback = object : BaseMediaInfoEngineListener {
            // The streamId is ignored, and isSeekEnable arrives in loadUrl as its isActive
            // argument.
            override suspend fun onSetupMediaEnvironment(streamId: Int?, rewindPosition: Long, isSeekEnable: Boolean, rewindType: RewindType?) =
                loadUrl(rewindPosition, isSeekEnable, rewindType)
        }
        // The setup object uses mediaAnalyticId as both id and parentId, so the parentId != id
        // checks elsewhere start out false. Its rewindOptions stay null until a non-rewind
        // updateUrl stores them.
        BaseMediaInfoEngine(
            true, mediaInfoCallback, MediaInfoEvent.Setup(
                rewindObject = BaseMediaObject(
                    startTime = TimeValue.Normal(
                        DateFormatUtils.parseFromStringToZDataFormat(
                            startTime,
                            true
                        )
                    ),
                    endTime = TimeValue.Normal(
                        DateFormatUtils.parseFromStringToZDataFormat(
                            endTime,
                            true
                        )
                    ),
                    id = mediaAnalyticId,
                    title = contentTitle,
                    description = contentDescription,
                    parentId = mediaAnalyticId,
                    rewindType = MediaStatisticsType.LIVE_EVENT,
                    isCatchupAvailable
                ),
                rewindOptions = null,
                isRewindAvailable = isRewindAvailable
            )
        )
    }

    override fun provideMediaInfoEngine(): BaseMediaInfoEngine = mediaInfoEngine

    /**
     * Derives the condition from the engine's current state together with its maximum rewind
     * depth.
     */
    override fun getMediaCondition(): MediaDataCondition? {
        return getCurrentMediaCondition(mediaInfoEngine.mediaInfoState.value, mediaInfoEngine.provideMaxRewindDepth())
    }

    internal suspend fun loadUrl(position: Long, isActive: Boolean, type: RewindType?) {
        // Without access, accessingFailed runs and no URL request is made.
        if (!isAccessEnable()) {
            accessingFailed()
            return
        }
        val dataResult: DataResult<*>? = provideUrl(position, isActive, type)
        // provideUrl returns an untyped DataResult, so it is cast to the MediaUrl form that
        // handlerUrlResult takes.
        @Suppress("UNCHECKED_CAST")
        handlerUrlResult(dataResult as DataResult<out MediaUrl>?, isActive)
    }

    /**
     * Rebuilds the URL for the engine's current position so the player item can refresh its data.
     * The rewind type comes from whether the current media object differs from its parent,
     * combined with the engine's rewind options.
     */
    override suspend fun provideSimpleMediaData(): SimpleMediaData {
        val offsetPosition = mediaInfoEngine.getRewindPositionExternal()
        val isRewindUrl = mediaInfoEngine.isRewindUrlActive
        val rewindType = getRewindType(
            mediaInfoEngine.getMediaObjectFromState().parentId != mediaInfoEngine.getMediaObjectFromState().id,
            mediaInfoEngine.rewindOptions
        )
        val dataResult: DataResult<*>? = provideUrl(offsetPosition, isRewindUrl, rewindType)
        // The data must be a MediaUrl or null, and a null result yields a null URL with the
        // current offset.
        return SimpleMediaData(dataResult?.data as MediaUrl?, mediaAnalyticId, mediaInfoEngine.getOffsetValue())
    }

    suspend fun provideUrl(position: Long, isActive: Boolean, type: RewindType?): DataResult<*>? {
        SPlog.d("TordanorMediaObject", "$contentTitle " + " enable url loading")
        // Packs the analytic id, position, active flag and rewind type into one request object for
        // the DataController.
        return dataController.requestUrl(LiveEventRequestUrlParams(mediaAnalyticId, position, isActive, type))
    }

    override suspend fun requestUrl() {
        mediaInfoEngine.reloadUrl()
    }

    override fun isPauseEnable(): Boolean = false

    override fun seekTo(position: Long) {
        // Sends a Rewind event with its flag set to false and leaves the actual positioning to the
        // engine.
        mediaInfoEngine.postMediaEvent(MediaInfoEvent.Rewind(position, false))
    }

    override fun seekToLive() {
        mediaInfoEngine.postMediaEvent(MediaInfoEvent.Reset)
    }

    override fun seekToStart() {
        mediaInfoEngine.postMediaEvent(MediaInfoEvent.RewindToStart)
    }

    /**
     * Computed once here. If the state is NotLoad at construction, the value stays false until
     * updateUrl recomputes it.
     */
    private val _isSeekAvailableByDefaultState = mutableStateOf(updateIsSeekAvailableByDefault())
    override fun isSeekAvailableByDefault(): State<Boolean> = _isSeekAvailableByDefaultState

    /**
     * All four conditions must hold. For example, with rewind available, no quality restriction
     * and a non-null rewind type, a NotLoad state still gives false.
     */
    fun updateIsSeekAvailableByDefault() =
        isRewindAvailable && !AppConfigProvider.config.isQualityRestrictLessThanFullHD &&
                getRewindType(
                    mediaInfoEngine.getMediaObjectFromState().parentId != mediaInfoEngine.getMediaObjectFromState().id,
                    mediaInfoEngine.rewindOptions
                ) != null && contentState.value !is ContentState.NotLoad;

    override fun updateUrl(url: MediaUrl?, isRewind: Boolean) {
        // The old state is kept because the recompute check below depends on what the state was
        // before this update.
        val oldState = _contentState.value
        _contentState.value = if (isRewind) {
            // Set before the item is built so the engine's rewind flag matches the Rewind state.
            mediaInfoEngine.isRewindUrlActive = true
            ContentState.Rewind(
                PlayerItemNew(
                    contentTitle = contentTitle,
                    mediaUrl = url,
                    mediaAnalyticId = mediaAnalyticId,
                    mediaStatisticsType = mediaStatisticsType,
                    isRewind = true,
                    startPosition = mediaInfoEngine.getOffsetValue(),
                    streamType = streamType,
                    getSimpleData = { provideSimpleMediaData() },
                    posterUrl = posterUrl,
                    metaData = metadata
                )
            )
        } else {
            // Cleared first, so the isRewind field of the Default item below reads false.
            mediaInfoEngine.isRewindUrlActive = false
            // Rewind options are refreshed only from live URLs, and a null url clears them.
            mediaInfoEngine.rewindOptions = url?.liveRewindOptions
            ContentState.Default(
                PlayerItemNew(
                    contentTitle = contentTitle,
                    mediaUrl = url,
                    mediaAnalyticId = mediaAnalyticId,
                    mediaStatisticsType = mediaStatisticsType,
                    isRewind = mediaInfoEngine.isRewindUrlActive,
                    startPosition = mediaInfoEngine.getOffsetValue(),
                    streamType = streamType,
                    getSimpleData = { provideSimpleMediaData() },
                    posterUrl = posterUrl,
                    metaData = metadata
                )
            )
        }
        // Only the first transition out of NotLoad refreshes the flag, so later URL swaps leave it
        // unchanged.
        if (oldState is ContentState.NotLoad) {
            _isSeekAvailableByDefaultState.value = updateIsSeekAvailableByDefault()
        }
    }

    /**
     * Seeking to the start is offered only for Live streams, matching isInternalLiveEnable.
     */
    override fun isCanSeekToStart(): Boolean = streamType == StreamType.Live

    override fun contentProgram(): String {
        return ""
    }

}
