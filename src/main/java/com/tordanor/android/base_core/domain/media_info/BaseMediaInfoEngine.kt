/*
 * Tracks how far a live stream has been rewound from the present and turns that into a published
 * MediaInfoState and into listener calls that set up playback. Callers post MediaInfoEvent values,
 * and one collector handles them in order, changing offsetValue (milliseconds relative to now,
 * where 0 means live). Each change resolves the parent or the child object covering now plus
 * offset and then publishes Disable, Default or Shifted. A periodic ticker re-resolves the
 * covering object, but only while the state flow has subscribers, runtime changing is enabled and
 * child objects exist.
 */
package com.tordanor.android.base_core.domain.media_info

import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.LiveRewindOptions
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.getRewindType
import com.tordanor.android.base_core.domain.isInternalSeekEnable
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

class BaseMediaInfoEngine(
    private val isRuntimeChangingEnabled: Boolean = false,
    private val listener: BaseMediaInfoEngineListener,
    initEvent: MediaInfoEvent.Setup
) {
    /**
     * Offsets at or above this are snapped to live in onRewindChange: a shift of -3000 from 0
     * gives -3000, which becomes 0, while -10000 stays rewound.
     */
    private val minRewindOffsetValue: Long = -5000L

    private var parentRewindObject: BaseMediaObject? = null
    private var offsetValue: Long = 0L
    private val baseTickerDelay: Long = 30000L

    /**
     * When null or empty, getMediaObject always returns the parent and the ticker is not started
     * from the subscription collector.
     */
    internal var childRewindObjects: List<BaseMediaObject>? = null

    internal var ticker: Job? = null
    internal var initComplete = false
    internal var isRuntimeBlocked = true

    private val scope = DefaultDomainScope()

    private val _mediaInfoEventFlow = MutableSharedFlow<MediaInfoEvent>()
    private var mediaInfoEvent = _mediaInfoEventFlow

    private val _mediaInfoState = MutableStateFlow<MediaInfoState>(MediaInfoState.Disable)
    val mediaInfoState: StateFlow<MediaInfoState> = _mediaInfoState

    var rewindOptions: LiveRewindOptions? = null
    var isRewindUrlActive = false

    init {
        // The runtime ticker only works while someone observes the state
        scope.launch {
            _mediaInfoState.subscriptionCount.collect {
                if (it != 0) {
                    isRuntimeBlocked = false
                    // The check for an active ticker keeps a second periodic job from starting on
                    // each change in the subscriber count.
                    if (isRuntimeChangingEnabled && !childRewindObjects.isNullOrEmpty() && (ticker == null || !ticker!!.isActive)) {
                        runRuntimeChanging()
                    }
                } else {
                    isRuntimeBlocked = true
                    // With no observers left, the ticker stops; it restarts when a subscriber
                    // appears or on the next Default state.
                    ticker?.cancel()
                }
            }
        }

        scope.launch {
            mediaInfoEvent
                .onSubscription {
                    // Emitting the setup event inside onSubscription means the collector is
                    // already subscribed and receives it, and the flag limits it to one emission.
                    if (!initComplete) {
                        initComplete = true
                        emit(initEvent)
                    }
                }
                .collect {
                    when (it) {
                        is MediaInfoEvent.Setup -> {
                            setupObjects(parent = it.rewindObject, subItems = it.list)
                        }
                        is MediaInfoEvent.Rewind -> {
                            // Here the value counts from the start of the current object: with the
                            // start 1,200,000 ms ago, offset -100,000 and value 300,000, the shift
                            // is -800,000, giving an offset of -900,000, which is 5 minutes after
                            // the start, before clamping.
                            val timeShift = if (it.isNeedAdditionalCounts) {
                                val rewindDuration = System.currentTimeMillis() - getRealTime(mediaInfoState.value.rewindObject.startTime)
                                it.value - rewindDuration - offsetValue
                            } else it.value
                            onRewindChange(timeShift)
                        }
                        is MediaInfoEvent.Reset -> {
                            offsetValue = 0L
                            updateRewindState()
                        }
                        // The shift is the negated sum of the condition's duration and offset plus
                        // 1000 ms, and a missing condition counts as 0.
                        MediaInfoEvent.RewindToStart -> {
                            val condition = getCurrentMediaCondition(mediaInfoState.value, provideMaxRewindDepth())
                            val changedOffset = (condition?.rewindDuration ?: 0L) + (condition?.offsetValue ?: 0L)
                            val newTimeShift = -changedOffset + 1000
                            onRewindChange(newTimeShift)
                        }
                    }
                }
        }
    }

    internal fun runRuntimeChanging() {
        // Cancelling first leaves at most one ticker, even when called while one is active.
        ticker?.cancel()
        if (!isRuntimeBlocked) {
            // The 30000 ms delay is passed twice; each tick updates only when no object resolves
            // or it differs by id from the published one.
            ticker = scope.launchPeriodicAsync(baseTickerDelay, {
                val baseMediaObj = getMediaObject()
                if (!(baseMediaObj != null && _mediaInfoState.value.rewindObject.id == baseMediaObj.id)) {
                    updateRewindState()
                }
            },
                baseTickerDelay)
        }
    }

    fun isChildEnable(): Boolean {
        return !childRewindObjects.isNullOrEmpty()
    }

    /**
     * Offsets are accumulated and then clamped: for example, offset -10000 with a 8000 ms rewind
     * duration becomes -8000. The duration is read from the state published before this change.
     */
    internal suspend fun onRewindChange(timeShift: Long) {
        offsetValue += timeShift
        val rewindDuration = getCurrentMediaCondition(mediaInfoState.value, provideMaxRewindDepth())?.rewindDuration ?: 0L
        if (offsetValue >= minRewindOffsetValue) {
            offsetValue = 0
        } else if (rewindDuration < abs(offsetValue)) {
            offsetValue = rewindDuration * -1
        }
        updateRewindState(timeShift = timeShift, forceChange = false)
    }

    /**
     * Progress is forced when the covering object changed, when none resolves or when the caller
     * asks; no object at all publishes Disable.
     */
    private suspend fun updateRewindState(timeShift: Long? = null, forceChange: Boolean = false) {
        val baseMediaObject = getMediaObject()
        val isForceProgress = baseMediaObject == null || _mediaInfoState.value.rewindObject.id != baseMediaObject.id || forceChange
        baseMediaObject?.let {
            setupRewindState(baseMediaObject, timeShift, isForceProgress)
        } ?: run { _mediaInfoState.value = MediaInfoState.Disable }
    }

    private suspend fun setupRewindState(baseMediaObject: BaseMediaObject, timeShift: Long? = null, isForceProgress: Boolean) {
        // Any negative offset publishes Shifted; zero publishes Default.
        if (offsetValue < 0) {
            // The object counts as a child when its parentId differs from its own id, and that
            // choice goes into getRewindType.
            val rewindType = getRewindType(baseMediaObject.parentId != baseMediaObject.id, rewindOptions)
            val isSeekableByUrlRestart = rewindType?.isInternalSeekEnable() ?: false
            val isSeekableByUrlNoRestart = rewindType is RewindType.DVR || rewindType is RewindType.REWIND || rewindType is RewindType.OldRewind
            val newRewindObject = MediaInfoState.Shifted(
                rewindObject = baseMediaObject,
                offsetValue,
                isSeekEnable = isRewindUrlActive && isSeekableByUrlRestart,
                isHardRestartEnable = isSeekableByUrlNoRestart,
                isForceProgressChange = isForceProgress,
                timeShift = timeShift ?: 0,
            )

            _mediaInfoState.value = newRewindObject

            // This reads as !isRewindUrlActive || (!isSeekableByUrlRestart && timeShift != null),
            // because && binds tighter than ||. Calls from updateRewindState without a shift only
            // reach the listener when the rewind URL is inactive.
            if (!isRewindUrlActive || !isSeekableByUrlRestart && timeShift != null) {
                listener.onSetupMediaEnvironment(
                    streamId = parentRewindObject?.id ?: 0,
                    rewindPosition = getRewindPosition(
                        isSeekableByUrlNoRestart, getCurrentMediaCondition(newRewindObject, provideMaxRewindDepth())?.rewindDuration?.toInt() ?: 0,
                    ),
                    isSeekEnable = true,
                    rewindType = rewindType,
                )
            }
        } else {
            _mediaInfoState.value = MediaInfoState.Default(baseMediaObject, isForceProgress)
            // Returning to live tells the listener to drop the rewind position only when a rewind
            // URL was in use.
            if (isRewindUrlActive) {
                listener.onSetupMediaEnvironment(
                    streamId = parentRewindObject?.id ?: 0,
                    rewindPosition = 0,
                    isSeekEnable = false,
                    rewindType = null,
                )
            }
            // Here the ticker starts only when none exists or the old one finished, so an already
            // running ticker is not restarted.
            if (isRuntimeChangingEnabled) {
                ticker?.let {
                    if (!it.isActive) {
                        runRuntimeChanging()
                    }
                } ?: run {
                    runRuntimeChanging()
                }
            }
        }
    }

    fun getMediaObjectFromState(): BaseMediaObject {
        return mediaInfoState.value.rewindObject
    }

    /**
     * The first child whose inclusive [start, end] range holds now plus offset wins, so
     * overlapping children resolve in list order; with no match the parent is used.
     */
    private fun getMediaObject(): BaseMediaObject? {
        return if (childRewindObjects.isNullOrEmpty()) parentRewindObject
        else childRewindObjects?.firstOrNull { ((getRealTime(it.startTime) <= System.currentTimeMillis() + offsetValue) && (getRealTime(it.endTime) >= System.currentTimeMillis() + offsetValue)) } ?: parentRewindObject
    }

    /**
     * Both references are replaced, not merged; a null parent disables the state even when
     * children are given.
     */
    internal suspend fun setupObjects(subItems: List<BaseMediaObject>? = null, parent: BaseMediaObject?) {
        parentRewindObject = parent
        childRewindObjects = subItems
        if (parent == null) {
            _mediaInfoState.value = MediaInfoState.Disable
        } else {
            updateRewindState(forceChange = true)
        }

    }

    /**
     * For DVR, REWIND and OldRewind types the position is now minus the absolute rewind duration;
     * other types use now plus the offset. The result goes through resetTimeZoneOffset and is
     * truncated to whole seconds.
     */
    fun getRewindPositionExternal(): Long {
        val rewindType = getRewindType(mediaInfoState.value.rewindObject.parentId != mediaInfoState.value.rewindObject.id, rewindOptions)
        val time = if (rewindType is RewindType.DVR || rewindType is RewindType.REWIND || rewindType is RewindType.OldRewind) {
            System.currentTimeMillis() - abs(getCurrentMediaCondition(mediaInfoState.value, provideMaxRewindDepth())?.rewindDuration?.toInt() ?: 0)
        } else {
            System.currentTimeMillis() + offsetValue
        }
        return TimeUnit.MILLISECONDS.toSeconds(DateFormatUtils.resetTimeZoneOffset(time))
    }

    /**
     * With isDirectObject the absolute timeShift is subtracted from now; otherwise the engine
     * offset is added.
     */
    fun getRewindPosition(isDirectObject: Boolean, timeShift: Int): Long {
        val time = if (isDirectObject) System.currentTimeMillis() - abs(timeShift) else System.currentTimeMillis() + offsetValue
        return TimeUnit.MILLISECONDS.toSeconds(DateFormatUtils.resetTimeZoneOffset(time))
    }

    fun getOffsetValue(): Long? {
        val currentMediaState = _mediaInfoState.value
        return if (currentMediaState is MediaInfoState.Shifted && currentMediaState.isInitialSeekEnable()) {
            currentMediaState.offsetValue
        } else null
    }

    /**
     * Unlike getOffsetValue, this also requires the engine's own offset to be negative before
     * reading the published Shifted offset.
     */
    fun getLatestPosition(): Long? {
        return if (offsetValue < 0) {
            val currentMediaState = _mediaInfoState.value
            if (currentMediaState is MediaInfoState.Shifted && currentMediaState.isInitialSeekEnable()) {
                currentMediaState.offsetValue
            } else null
        } else null
    }

    /**
     * Re-sends the current environment to the listener, with seeking enabled only while the offset
     * is negative.
     */
    fun reloadUrl() {
        scope.launch {
            val rewindType = getRewindType(mediaInfoState.value.rewindObject.parentId != mediaInfoState.value.rewindObject.id, rewindOptions)
            listener.onSetupMediaEnvironment(
                streamId = parentRewindObject?.id ?: 0,
                rewindPosition = getRewindPosition(
                    rewindType is RewindType.DVR || rewindType is RewindType.REWIND || rewindType is RewindType.OldRewind,
                    getCurrentMediaCondition(mediaInfoState.value, provideMaxRewindDepth())?.rewindDuration?.toInt() ?: 0,
                ),
                isSeekEnable = offsetValue < 0,
                rewindType = rewindType,
            )
        }
    }

    /**
     * Events are emitted from a new coroutine, so this returns at once and the init collector
     * handles them later.
     */
    fun postMediaEvent(event: MediaInfoEvent) {
        scope.launch { mediaInfoEvent.emit(event) }
    }

    /**
     * With children, the depth comes from storageDurationSec and is blocked when the app config
     * restricts full-length rewind or a depth is set. Without children, LIVE_EVENT objects also
     * use storageDurationSec and others use rewindLengthSec, both always blocked. Seconds become
     * milliseconds (3600 gives 3,600,000), and a missing option falls back to the fixed constant.
     */
    fun provideMaxRewindDepth(): MaxDepthParams {
        return if (!childRewindObjects.isNullOrEmpty()) {
            val depth = rewindOptions?.storageDurationSec
            val duration = depth?.let {
                TimeUnit.SECONDS.toMillis(it.toLong())
            } ?: -7199000L
            MaxDepthParams(rewindDurationMS = duration, isBlocked = AppConfigProvider.config.isRestrictFullLengthRewind || depth != null)
        } else {
            if (getMediaObjectFromState().rewindType == MediaStatisticsType.LIVE_EVENT) {
                val depth = rewindOptions?.storageDurationSec
                val duration = depth?.let {
                    TimeUnit.SECONDS.toMillis(it.toLong())
                } ?: -7199000L
                MaxDepthParams(rewindDurationMS = duration, isBlocked = true)
            } else {
                val depth = rewindOptions?.rewindLengthSec
                val duration = depth?.let { TimeUnit.SECONDS.toMillis(it.toLong()) } ?: -7199000L
                MaxDepthParams(rewindDurationMS = duration, isBlocked = true)
            }
        }
    }
}
