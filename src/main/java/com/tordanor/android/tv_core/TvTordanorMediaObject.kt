/*
 * Wraps a live TV channel as a media object whose stream URL is chosen by a media-info engine. The
 * engine is set up with either a channel-wide emulated window or the EPG programme list. Whenever
 * it needs a new playback environment, it calls back into loadTvUrl, which checks access, requests
 * a URL through the data controller and passes the result on. updateUrl turns that URL into a
 * Default or Rewind content state, tells the engine whether the rewind URL is active, and
 * refreshes the seek-by-default flag after the first load. Seeking, going back to live and jumping
 * to programme start are all posted to the engine as events instead of being handled here.
 */
package com.tordanor.android.tv_core

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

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
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorTvMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngine
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngineListener
import com.tordanor.android.base_core.domain.media_info.BaseMediaObject
import com.tordanor.android.base_core.domain.media_info.MediaInfoEvent
import com.tordanor.android.base_core.domain.media_info.getCurrentMediaCondition
import com.tordanor.android.base_core.domain.media_info.TimeValue
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme
import com.tordanor.android.base_core.qa.SPlog

import kotlin.math.abs

/**
 * Alongside the caller's values, the superclass gets fixed arguments, including
 * MediaStatisticsType.TV and StreamType.Live, so every instance is a live TV item.
 */
class TvTordanorMediaObject(
    updateHelper: TordanorMediaItemUpdateHelper,
    isAutoStart: Boolean,
    isTrackable: Boolean,
    isSelectable: Boolean,
    contentTitle: String,
    contentOpenFrom: String,
    mediaAnalyticId: Int,
    posterUrl: String,
    programs: List<BaseEpgProgramme>?,
    storageKey: String,
    override val dataController: DataController,
    private val isRewindAvailable: Boolean,
    isPauseAvailable: Boolean,
    mediaInfo: Map<String, String>,
) : TordanorMediaObject(
    updateHelper,
    isAutoStart,
    isTrackable,
    isSelectable,
    contentTitle,
    contentOpenFrom,
    mediaAnalyticId,
    MediaStatisticsType.TV,
    posterUrl,
    "",
    StreamType.Live,
    null,
    false,
    "",
    0,
    isPauseAvailable,
    storageKey,
    dataController,
    mediaInfo
) {

    /**
     * The engine is built during construction from getSetupEvent(programs), so the initial
     * timeline depends on whether programmes were supplied.
     */
    val mediaInfoEngine: BaseMediaInfoEngine =
        BaseMediaInfoEngine(true,
            object : BaseMediaInfoEngineListener {
                override suspend fun onSetupMediaEnvironment(
                    id: Int?,
                    startTime: Long,
                    isRewind: Boolean,
                    rewindType: RewindType?,
                ) {
                    SPlog.d("TordanorMediaObject", "load tv url with id $id isRewind $isRewind with start time $startTime")
                    // The engine's startTime is passed as loadTvUrl's mediaObjectId, so the URL
                    // request carries that value in the id slot.
                    loadTvUrl(startTime, isRewind, rewindType)
                }
            },
            getSetupEvent(programs))

    override fun isCanBeLive(): Boolean = true
    override fun isInternalSeekEnable(): Boolean = true
    override fun isInternalLiveEnable(): Boolean = true
    /**
     * Pause is reported as disabled whatever isPauseAvailable was handed to the superclass.
     */
    override fun isPauseEnable(): Boolean = false

    /**
     * This must be declared after mediaInfoEngine, because its initial value calls
     * updateIsSeekAvailableByDefault, which reads the engine.
     */
    private val _isSeekAvailableByDefaultState: MutableState<Boolean> =
        mutableStateOf(updateIsSeekAvailableByDefault())
    override fun isSeekAvailableByDefault(): State<Boolean> = _isSeekAvailableByDefaultState

    override fun customUpdateEvent(event: TordanorMediaItemUpdateEvent) {
        when (event) {
            is TordanorTvMediaItemUpdateEvent.ProgramsUpdate -> {
                val isUpdated = !event.list.isNullOrEmpty()
                // A re-setup is posted only for a non-empty list and only while the channel-level
                // object is current; getSetupEvent gives that object equal id and parentId. While
                // a programme is selected, its hashCode id differs from its parent, and the update
                // is skipped.
                if (isUpdated && mediaInfoEngine.mediaInfoState.value.rewindObject.parentId == mediaInfoEngine.mediaInfoState.value.rewindObject.id) {
                    mediaInfoEngine.postMediaEvent(getSetupEvent(event.list))
                }
            }
        }
    }

    override fun provideMediaInfoEngine(): BaseMediaInfoEngine? = mediaInfoEngine
    override fun provideMediaInfoObject(): BaseMediaObject = mediaInfoEngine.mediaInfoState.value.rewindObject

    override suspend fun provideSimpleMediaData(): SimpleMediaData {
        val (rewindTime, isRewind) = mediaInfoEngine.getRewindPositionExternal() to mediaInfoEngine.isRewindUrlActive
        var type: RewindType? = null
        // A rewind type is computed only while the rewind URL is active. Its first argument is
        // true when the current object is a programme rather than the channel.
        if (mediaInfoEngine.isRewindUrlActive) {
            type = getRewindType(
                mediaInfoEngine.getMediaObjectFromState().parentId != mediaInfoEngine.getMediaObjectFromState().id,
                mediaInfoEngine.rewindOptions
            )
        }

        // The rewind position is sent in the mediaObjectId slot, the same way the engine callback
        // sends its start time.
        val dataResult: DataResult<*>? = provideUrl(rewindTime, isRewind, type)

        // A null result, or a result without data, produces SimpleMediaData with a null URL.
        return SimpleMediaData(
            dataResult?.data as MediaUrl?,
            mediaAnalyticId,
            mediaInfoEngine.getOffsetValue()
        )
    }

    internal suspend fun loadTvUrl(
        mediaObjectId: Long,
        isRewind: Boolean,
        rewindType: RewindType?,
    ) {
        // If access is denied, accessingFailed runs and no URL request is made.
        if (!isAccessEnable()) {
            SPlog.d("TordanorMediaObject", "$contentTitle  restrict url loading")
            accessingFailed()
            return
        }

        val contentIdToLoadUrl = mediaObjectId
        val dataResult = provideUrl(
            mediaObjectId = contentIdToLoadUrl,
            isRewind = isRewind,
            rewindType = rewindType
        )

        // provideUrl returns DataResult<*>, so the result is narrowed to a MediaUrl result before
        // it is handled.
        @Suppress("UNCHECKED_CAST")
        handlerUrlResult(dataResult as DataResult<out MediaUrl>?, isRewind)
    }

    suspend fun provideUrl(mediaObjectId: Long, isRewind: Boolean, rewindType: RewindType?): DataResult<*>? {
        SPlog.d("TordanorMediaObject", "$contentTitle  enable url loading")
        val params = TvRequestUrlParams(mediaAnalyticId, mediaObjectId, isRewind, rewindType)
        val resultOfUrl = dataController.requestUrl(params)
        return resultOfUrl
    }

    override suspend fun requestUrl() {
        mediaInfoEngine.reloadUrl()
    }

    override fun getMediaCondition(): MediaDataCondition? =
        getCurrentMediaCondition(mediaInfoEngine.mediaInfoState.value, mediaInfoEngine.provideMaxRewindDepth())

    override fun seekTo(position: Long) {
        // Seeks are ignored entirely when rewind was not enabled for this channel.
        if (isRewindAvailable) {
            mediaInfoEngine.postMediaEvent(MediaInfoEvent.Rewind(position, false))
        }
    }

    /**
     * The engine's isChildEnable decides, together with the statistics type being TV.
     */
    override fun isCanSeekToStart(): Boolean = mediaStatisticsType == MediaStatisticsType.TV && mediaInfoEngine.isChildEnable()

    override fun seekToLive() {
        mediaInfoEngine.postMediaEvent(MediaInfoEvent.Reset)
    }

    override fun seekToStart() {
        mediaInfoEngine.postMediaEvent(MediaInfoEvent.RewindToStart)
    }

    fun updateIsSeekAvailableByDefault(): Boolean {
        // Seeking is on by default only if all of these hold: rewind is available, the config does
        // not restrict quality below Full HD, getRewindType yields a type, and content has left
        // NotLoad.
        return if (isRewindAvailable && !AppConfigProvider.config.isQualityRestrictLessThanFullHD) {
            if (getRewindType(
                    mediaInfoEngine.getMediaObjectFromState().parentId != mediaInfoEngine.getMediaObjectFromState().id,
                    mediaInfoEngine.rewindOptions
                ) != null && contentState.value !is ContentState.NotLoad
            ) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    override fun contentProgram(): String = ""

    override fun updateUrl(url: MediaUrl?, isRewind: Boolean) {
        // The previous state is captured before it is replaced, so the end of this method can tell
        // whether this is the first load.
        val oldState = _contentState.value
        _contentState.value = if (isRewind) {
            // The flag is set before the player item is built, because the item's getSimpleData
            // lambda later reads it through provideSimpleMediaData.
            mediaInfoEngine.isRewindUrlActive = true
            val playerItem = PlayerItemNew(
                contentTitle = contentTitle,
                mediaUrl = url,
                mediaAnalyticId = mediaAnalyticId,
                mediaStatisticsType = mediaStatisticsType,
                isRewind = true,
                startPosition = mediaInfoEngine.getOffsetValue(),
                streamType = streamType,
                getSimpleData = { provideSimpleMediaData() },
                posterUrl = posterUrl,
                metaData = metadata,
            )
            ContentState.Rewind(playerItem)
        } else {
            mediaInfoEngine.isRewindUrlActive = false
            // Rewind options are refreshed only from live URLs. Loading a rewind URL keeps the
            // options from the last live load, or null if that URL had none.
            mediaInfoEngine.rewindOptions = url?.liveRewindOptions
            val playerItem = PlayerItemNew(
                contentTitle = contentTitle,
                mediaUrl = url,
                mediaAnalyticId = mediaAnalyticId,
                mediaStatisticsType = mediaStatisticsType,
                isRewind = false,
                startPosition = null,
                streamType = streamType,
                getSimpleData = { provideSimpleMediaData() },
                posterUrl = posterUrl,
                metaData = metadata,
            )
            ContentState.Default(playerItem)
        }
        // The default seek flag is recomputed only on the move out of NotLoad; later URL changes
        // keep the value from that first load.
        if (oldState is ContentState.NotLoad) {
            _isSeekAvailableByDefaultState.value = updateIsSeekAvailableByDefault()
        }
    }

    fun getSetupEvent(programs: List<BaseEpgProgramme>?): MediaInfoEvent.Setup {
        // The negation and abs cancel: (7200 − 1) × 1000 gives 7,199,000 ms, one second short of
        // two hours.
        val epgDurationEmulation = abs(-(60 * 60 * 2 - 1) * 1000L)

        // id and parentId are both the channel's analytic id, which is the equality
        // customUpdateEvent checks for. Its start is the 7,199,000 ms unconfined value and its end
        // is unconfined 0.
        val rewindMedia = BaseMediaObject(
            startTime = TimeValue.Unconfined(epgDurationEmulation),
            endTime = TimeValue.Unconfined(0),
            id = mediaAnalyticId,
            title = contentTitle,
            description = "",
            parentId = mediaAnalyticId,
            MediaStatisticsType.TV
        )
        // Each programme gets its hashCode as id and the channel as parent. A null programme list
        // leaves epgList null.
        val epgList = programs?.map {
            BaseMediaObject(
                startTime = TimeValue.Normal(it.startMillis),
                endTime = TimeValue.Normal(it.stopMillis),
                id = it.hashCode(),
                title = it.title,
                description = it.description,
                parentId = mediaAnalyticId,
                MediaStatisticsType.TV
            )
        }
        // With no programmes, whether null or empty, the engine is put into timeline mode over the
        // emulated window.
        return MediaInfoEvent.Setup(
            rewindObject = rewindMedia,
            list = epgList,
            isTimeLine = epgList.isNullOrEmpty()
        )
    }
}
