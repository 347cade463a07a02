/*
 * A media item that gives the player UI a content state and loads a playback URL only while that
 * state has subscribers and access is allowed. Access is described by ItemAccessProperties
 * (blocked, paid, PIN-locked), which decide both the placeholder state and whether requestUrl may
 * fetch. A URL result goes from dataController through handlerUrlResult into updateUrl, which
 * publishes ContentState.Default. PIN changes and update events are handled only after collectData
 * has been called. Playback progress goes back through updateItemPlayingData.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.MediaObject
import com.tordanor.android.base_core.domain.media.MediaObjectPositionParams
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.SimpleMediaData
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngine
import com.tordanor.android.base_core.domain.media_info.BaseMediaObject
import com.tordanor.android.base_core.qa.SPlog

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

open class TordanorMediaObject(
    private val updateHelper: TordanorMediaItemUpdateHelper,
    isPaidContent: Boolean,
    isBlocked: Boolean,
    val isLockedByDefault: Boolean,
    val contentTitle: String,
    val contentOpenFrom: String,
    val mediaAnalyticId: Int,
    val mediaStatisticsType: MediaStatisticsType,
    val posterUrl: String,
    val posterLandscapeUrl: String = "",
    val streamType: StreamType,
    val contentDescription: String?,
    val isTrailer: Boolean,
    val subName: String,
    var latestPosition: Long,
    isFavoriteInitial: Boolean,
    val storageKey: String,
    open val dataController: DataController?,
    val metadata: Map<String, String> = mapOf(),
) : MediaObject {
    /**
     * Holds the subscription-count watcher, so a later call to subScribeCounts can cancel the
     * earlier one.
     */
    private var countsJob: Job? = null
    /**
     * Runs the subscription watcher and the playing-data callbacks, while internalScope runs URL
     * loading and the event collectors.
     */
    val scope = DefaultDomainScope()
    internal val internalScope = DefaultDomainScope()
    private var isInternalSeekEnable = false
    private val isPauseEnable = true
    /**
     * True only for catch-up statistics, and fixed at construction.
     */
    private val isCanBeLive = mediaStatisticsType == MediaStatisticsType.CATCHUP
    /**
     * Reset when the first subscriber appears and used for the elapsed time in PlayingDataParams.
     */
    internal var startTime: Long = System.currentTimeMillis()
    var selections: MediaObjectSelections = MediaObjectSelections(null, null, null)

    private val _isFavorite = mutableStateOf(isFavoriteInitial)
    val isFavorite by _isFavorite
    /**
     * Locked only if locked by default and the last PIN-accepted id differs from this item's. For
     * example, with mediaAnalyticId 42, a lastEnabledId of 42 gives unlocked, and null or 7 gives
     * locked.
     */
    internal val _itemAccessProperties =
        mutableStateOf(
            ItemAccessProperties(
                isLocked = isLockedByDefault && PinCodeLockedUtils.lastEnabledId.value.let { isItemLocked(it) },
                isPaidContent = isPaidContent,
                isBlocked = isBlocked,
            ),
        )
    val itemAccessProperties by _itemAccessProperties

    /**
     * Declared after _itemAccessProperties because formInitialContentState reads it, and
     * properties initialize in declaration order.
     */
    val _contentState: MutableStateFlow<ContentState> = MutableStateFlow(formInitialContentState())
    val contentState: StateFlow<ContentState> = _contentState

    /**
     * Runs after _contentState exists, since the watcher reads its subscription count.
     */
    init {
        subScribeCounts()
    }

    /**
     * Launches collectors and returns at once. The PIN listener exists only for items locked by
     * default.
     */
    internal suspend fun collectData() {
        if (isLockedByDefault) {
            SPlog.d("TordanorMediaObject", "$contentTitle  is locked and need listening changed entered pin for item")
            internalScope.launch {
                PinCodeLockedUtils.lastEnabledId.collect {
                    SPlog.d("TordanorMediaObject", "pin correct for id $it")
                    val isLocked = isItemLocked(it)
                    SPlog.d("TordanorMediaObject", "$contentTitle  is pin correct for current ${it == mediaAnalyticId && it != null}")
                    // Acts only when the lock status flips, so repeated emissions of the same id
                    // do not trigger new URL requests.
                    if (itemAccessProperties.isLocked != isLocked) {
                        _itemAccessProperties.value = itemAccessProperties.copy(isLocked = isLocked)
                        if (!isLocked) {
                            SPlog.d("TordanorMediaObject", "$contentTitle  do request after pin success")
                            requestUrl()
                        } else {
                            // On re-lock, falls back to the placeholder, which is Locked unless
                            // blocked or paid takes priority.
                            _contentState.value = formInitialContentState()
                        }
                    }
                }
            }
        }

        internalScope.launch {
            updateHelper.updateFlow.collect {
                handleUpdateEvents(it)
            }
        }
    }

    /**
     * Priority order is blocked, then paid, then locked, otherwise NotLoad.
     */
    internal fun formInitialContentState(): ContentState {
        return when {
            itemAccessProperties.isBlocked -> ContentState.Blocked(contentTitle, mediaAnalyticId)
            itemAccessProperties.isPaidContent -> ContentState.Paid(contentTitle, mediaAnalyticId)
            itemAccessProperties.isLocked -> ContentState.Locked(contentTitle, mediaAnalyticId)
            else -> ContentState.NotLoad(contentTitle, mediaAnalyticId)
        }
    }

    internal suspend fun handleUpdateEvents(newEvent: TordanorMediaItemUpdateEvent) {
        when (newEvent) {
            is TordanorMediaItemUpdateEvent.UpdatePaid -> {
                // A change in either direction triggers requestUrl. Becoming paid fails the access
                // check, and accessingFailed then shows Paid.
                if (itemAccessProperties.isPaidContent != newEvent.value) {
                    _itemAccessProperties.value = itemAccessProperties.copy(isPaidContent = newEvent.value)
                    requestUrl()
                }
            }
            is TordanorMediaItemUpdateEvent.UpdateFavorite -> {
                // Updates only local state. The server-side change goes through updateFavorite
                // instead.
                if (isFavorite != newEvent.value) {
                    _isFavorite.value = newEvent.value
                }
            }
            else -> {
                customUpdateEvent(newEvent)
            }
        }
    }

    /**
     * Hook for subclasses to handle their own event types. The default ignores them.
     */
    open fun customUpdateEvent(event: TordanorMediaItemUpdateEvent) {}

    suspend fun handlerUrlResult(result: DataResult<out MediaUrl>?, isAutoPlay: Boolean = false) {
        // A null result or any other status leaves the state unchanged.
        when (result?.requestStatus) {
            is RequestStatus.SUCCESS -> {
                updateUrl(result.data, isAutoPlay)
            }
            is RequestStatus.ERROR -> {
                // The error is reported to the controller, and whatever data came with it
                // (possibly null) is still published so the player gets a Default state.
                dataController?.onError(result)
                updateUrl(result.data, isAutoPlay)
            }
            else -> {}
        }
    }

    /**
     * Fetches a fresh URL on each call and pairs it with the last saved position. It is passed to
     * PlayerItemNew as getSimpleData.
     */
    open suspend fun provideSimpleMediaData(): SimpleMediaData {
        val urlResult = dataController?.requestUrl(RequestUrlParams(mediaAnalyticId, isTrailer))
        val mediaUrl = urlResult?.data
        return SimpleMediaData(
            mediaUrl = mediaUrl,
            currentPositionMs = latestPosition,
            mediaAnalyticId = mediaAnalyticId,
        )
    }

    open suspend fun requestUrl() {
        // Without access no request is made, and the state shows why.
        if (!isAccessEnable()) {
            SPlog.d("TordanorMediaObject", "$contentTitle  restrict url loading")
            accessingFailed()
            return
        }
        val urlResult = dataController?.requestUrl(RequestUrlParams(mediaAnalyticId, isTrailer))
        handlerUrlResult(urlResult)
    }

    // Content is loaded while the state has subscribers and reset once none are left
    private fun subScribeCounts() {
        // Cancels any previous watcher so only one reacts to subscription changes.
        countsJob?.cancel()
        countsJob =
            scope.launch {
                // Mapping to a boolean and dropping repeats means only the 0-to-some and some-to-0
                // transitions act. For example, counts 0,1,2,1,0 yield false, true, false.
                _contentState.subscriptionCount
                    .map { it > 0 }
                    .distinctUntilChanged()
                    .onEach {
                        // Called on every transition, before either branch.
                        internalScope.onStart()
                        if (it) {
                            startTime = System.currentTimeMillis()
                            internalScope.launch {
                                requestUrl()
                            }
                        } else {
                            // Resets to NotLoad whatever the access flags are. The next
                            // subscriber's requestUrl restores Blocked, Paid or Locked through
                            // accessingFailed.
                            _contentState.value = ContentState.NotLoad(contentTitle, mediaAnalyticId)
                        }
                    }.launchIn(scope)
            }
    }

    /**
     * Uses the same priority as formInitialContentState. If no restriction is set, the state is
     * left unchanged.
     */
    fun accessingFailed() {
        when {
            itemAccessProperties.isBlocked -> {
                _contentState.value = ContentState.Blocked(contentTitle, mediaAnalyticId)
            }
            itemAccessProperties.isPaidContent -> {
                _contentState.value = ContentState.Paid(contentTitle, mediaAnalyticId)
            }
            itemAccessProperties.isLocked -> {
                _contentState.value = ContentState.Locked(contentTitle, mediaAnalyticId)
            }
        }
    }

    fun isAccessEnable(): Boolean {
        return !itemAccessProperties.isLocked && !itemAccessProperties.isBlocked && !itemAccessProperties.isPaidContent
    }

    /**
     * Any id except this item's, including null, counts as locked, so only an unlock of this exact
     * item opens it.
     */
    open fun isItemLocked(lastId: Int?): Boolean = lastId == null || lastId != mediaAnalyticId

    open fun contentProgram(): String = ""

    open fun getMediaObjectPositionParams(): MediaObjectPositionParams? = dataController?.getMediaObjectPositionParams(MediaItemData(mediaAnalyticId, storageKey))

    open fun getNextMediaObject(): TordanorMediaObject? = dataController?.getNextMediaObject(MediaItemData(mediaAnalyticId, storageKey))

    open fun getPreviousMediaObject(): TordanorMediaObject? = dataController?.getPreviousMediaObject(MediaItemData(mediaAnalyticId, storageKey))

    open fun getMediaCondition(): MediaDataCondition? = null

    open fun provideMediaInfoObject(): BaseMediaObject? = null

    open fun provideMediaInfoEngine(): BaseMediaInfoEngine? = null

    open fun isCanBeLive(): Boolean = isCanBeLive

    open fun isPauseEnable(): Boolean = isPauseEnable

    open fun isInternalLiveEnable(): Boolean = false

    open fun isCanSeekToStart(): Boolean = false

    open fun isInternalSeekEnable(): Boolean = isInternalSeekEnable

    open fun seekToStart() {}

    open fun seekToLive() {}

    open fun seekTo(position: Long) {}

    /**
     * Returns a new state on each call, so callers should keep the instance they observe.
     */
    open fun isSeekAvailableByDefault(): State<Boolean> = mutableStateOf(true)

    fun onItemStateAction(action: ItemStateAction) {
        when (action) {
            is ItemStateAction.UpdateFavorite -> updateFavorite(action.newValue)
        }
    }

    open fun updateFavorite(value: Boolean) {
        // Only forwards the change to the controller. isFavorite changes when an UpdateFavorite
        // event arrives through updateFlow.
        dataController?.updateFavorite(mediaAnalyticId, value)
    }

    open fun updateItemPlayingData(position: Long, duration: Long, isAutoPlayMode: Boolean, updateCallback: suspend () -> Unit) {
        // Non-trailer items that are locked by default or played in guest mode are not reported,
        // and only the callback runs.
        if ((isLockedByDefault || AppConfigProvider.config.isGuestMode) && !isTrailer) {
            scope.launch {
                updateCallback()
            }
        } else {
            // VOD autoplay stores 0, so the next start begins from the top, but the reported
            // params still carry the real position.
            latestPosition = if (mediaStatisticsType == MediaStatisticsType.VOD && isAutoPlayMode) {
                0
            } else {
                position
            }

            // The last value is the milliseconds since the first subscriber appeared. For example,
            // a subscription at 10 000 and an update at 25 000 report 15 000.
            val updateParams = PlayingDataParams(
                mediaAnalyticId,
                position,
                duration,
                isAutoPlayMode,
                isTrailer,

                System.currentTimeMillis() - startTime,
            )

            dataController?.updateItemPlayingData(updateParams, updateCallback)
        }
    }

    fun linkItemAccessProperties(): State<ItemAccessProperties> {
        // Exposes the mutable state as a read-only State for observers.
        return _itemAccessProperties
    }

    open fun updateUrl(mediaUrl: MediaUrl?, isAutoPlayMode: Boolean) {
        // Starts from latestPosition, which updateItemPlayingData refreshes, and lets the player
        // fetch a fresh URL through provideSimpleMediaData.
        _contentState.value = ContentState.Default(
            PlayerItemNew(
                contentTitle = contentTitle,
                mediaUrl = mediaUrl,
                mediaAnalyticId = mediaAnalyticId,
                catchUpData = null,
                mediaStatisticsType = mediaStatisticsType,
                isTrailer = isTrailer,
                startPosition = latestPosition,
                streamType = streamType,
                getSimpleData = ::provideSimpleMediaData,
                posterUrl = posterUrl,
                metaData = metadata,
            ),
        )
    }

    fun updateSelections(trackType: TrackType, selectedTrack: Track?) {
        // A null track clears that selection, and other track types are ignored.
        when (trackType) {
            TrackType.AUDIO -> selections = selections.copy(audioLanguage = selectedTrack?.language)
            TrackType.VIDEO -> selections = selections.copy(
                videoResolution = selectedTrack?.run { VideoResolutions.CustomResolution(width, height) },
            )
            TrackType.TEXT -> selections = selections.copy(textLanguage = selectedTrack?.language)
            else -> {}
        }
    }
}
