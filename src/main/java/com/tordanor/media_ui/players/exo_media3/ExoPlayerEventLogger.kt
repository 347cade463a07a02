/*
 * Turns media3 playback analytics callbacks into two outputs: log lines in the shape media3's
 * EventLogger writes, and short on-screen debug messages sent through debugEventProvider. Most
 * overridden callbacks first format a line with the private logd/getEventString/getEventTimeString
 * helpers and log it. They then call sendDebugEvent with an optional ARGB color and the
 * isShowDebugEventEnable flag. The three load start/cancel/complete callbacks skip the log and
 * only send debug events, split over several messages. The only state this class changes is the
 * player state held by playerStateProvider, where onVideoDecoderInitialized records the active
 * video decoder name.
 */
package com.tordanor.media_ui.players.exo_media3

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.media3.common.AudioAttributes
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.util.Log
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.util.EventLogger

import java.io.IOException

/**
 * Every sendDebugEvent call passes isShowDebugEventEnable unchanged as isShow, so whether a
 * message is shown is left to debugEventProvider. The color argument is null for routine events,
 * debugColorCyan for DRM and video-format events, and Compose's Color.Red converted to an ARGB Int
 * for load and player errors.
 */
@UnstableApi
class ExoPlayerEventLogger(
    private val debugEventProvider: DebugEventProvider,
    private val playerStateProvider: PlayerStateHelper,
    private val isShowDebugEventEnable: Boolean
) : EventLogger() {

    // ARGB 0xFF00FFFF
    private val debugColorCyan = -16711681
    /**
     * The attributes are joined with commas in a fixed order: contentType, flags, usage,
     * allowedCapturePolicy. For example, values 2, 0, 1 and 1 are logged as "2,0,1,1".
     */
    override fun onAudioAttributesChanged(eventTime: AnalyticsListener.EventTime, audioAttributes: AudioAttributes) {
        logd(
            eventTime, "audioAttributes",
            audioAttributes.contentType.toString() + "," + audioAttributes.flags + "," + audioAttributes.usage + "," + audioAttributes.allowedCapturePolicy
        )

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "onAudioAttributesChanged ",
            isShow = isShowDebugEventEnable
        )
    }

    /**
     * Only decoderName goes into the log line and the debug text; the two timing arguments appear
     * in neither.
     */
    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        logd(eventTime, "audioDecoderInitialized", decoderName)

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "Exo2PlayerLog onAudioDecoderInitialized decoderName $decoderName ",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onAudioDisabled(
        eventTime: AnalyticsListener.EventTime,
        decoderCounters: DecoderCounters
    ) {
        logd(eventTime, "audioDisabled")

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "onAudioDisabled ",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onAudioEnabled(
        eventTime: AnalyticsListener.EventTime,
        decoderCounters: DecoderCounters
    ) {
        logd(eventTime, "audioEnabled")

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "onAudioEnabled ",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onAudioInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        logd(eventTime, "audioInputFormat", Format.toLogString(format))

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "onAudioInputFormatChanged ",
            isShow = isShowDebugEventEnable
        )
    }

    /**
     * Logged at error level rather than debug. The null throwable means getEventString adds no
     * stack text, so the three numbers appear as the description in the order bufferSize,
     * bufferSizeMs, elapsedSinceLastFeedMs.
     */
    override fun onAudioUnderrun(
        eventTime: AnalyticsListener.EventTime,
        bufferSize: Int,
        bufferSizeMs: Long,
        elapsedSinceLastFeedMs: Long
    ) {
        loge(
            getEventString(
                eventTime,
                "audioTrackUnderrun",
                "$bufferSize, $bufferSizeMs, $elapsedSinceLastFeedMs",
                /* throwable= */ null
            )
        )

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "onAudioUnderrun ",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onDownstreamFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        mediaLoadData: MediaLoadData
    ) {
        logd(eventTime, "downstreamFormat", Format.toLogString(mediaLoadData.trackFormat))

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "onDownstreamFormatChanged ",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onDrmKeysRemoved(eventTime: AnalyticsListener.EventTime) {
        logd(eventTime, "drmKeysRemoved")

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "Exo2PlayerLog onDrmKeysRemoved ",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onDrmKeysRestored(eventTime: AnalyticsListener.EventTime) {
        logd(eventTime, "drmKeysRestored")

        // Cyan marks DRM events here and in onDrmSessionAcquired and onDrmSessionManagerError, and
        // the video input format message.
        debugEventProvider.sendDebugEvent(
            color = debugColorCyan,
            text = "onDrmKeysRestored",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onDrmSessionAcquired(eventTime: AnalyticsListener.EventTime, state: Int) {
        logd(eventTime, "drmSessionAcquired", "state=$state")

        debugEventProvider.sendDebugEvent(
            color = debugColorCyan,
            text = "onDrmSessionAcquired ",
            isShow = isShowDebugEventEnable
        )
    }

    /**
     * The exception is passed as the throwable, so its stack text is appended and indented under
     * the line. It is not a PlaybackException, so no errorCode part is added. The debug text puts
     * message, cause and localizedMessage on separate lines.
     */
    override fun onDrmSessionManagerError(eventTime: AnalyticsListener.EventTime, error: Exception) {
        loge(getEventString(eventTime, "internalError", "drmSessionManagerError", error))

        debugEventProvider.sendDebugEvent(
            color = debugColorCyan,
            text = "Exo2PlayerLog onDrmSessionManagerError  \n ${error.message} \n ${error.cause} \n ${error.localizedMessage}",
            isShow = isShowDebugEventEnable
        )

    }

    override fun onDroppedVideoFrames(
        eventTime: AnalyticsListener.EventTime,
        droppedFrames: Int,
        elapsedMs: Long
    ) {
        logd(eventTime, "droppedFrames", droppedFrames.toString())

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "onDecoderInitialized droppedFrames $droppedFrames",
            isShow = isShowDebugEventEnable
        )
    }

    /**
     * Writes no log line. It sends three separate debug events: a header, the load task id/custom
     * data/uri, and the track format fields. trackFormat is nullable, so the safe calls render the
     * text "null" for each field when there is no format.
     */
    override fun onLoadCanceled(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        with(debugEventProvider) {
            sendDebugEvent(
                color = null,
                text = "Exo2PlayerLog onLoadCanceled ",
                isShow = isShowDebugEventEnable
            )
            sendDebugEvent(
                color = null,
                text = "\n loadTaskId ${loadEventInfo.loadTaskId}" +
                        "\n dataSpec.customData ${loadEventInfo.dataSpec.customData}" +
                        " \n uri ${loadEventInfo.uri}",
                isShow = isShowDebugEventEnable
            )
            sendDebugEvent(
                color = null,
                text = "\n codecs ${mediaLoadData.trackFormat?.codecs}" +
                        "\n sampleMimeType ${mediaLoadData.trackFormat?.sampleMimeType}" +
                        " \n containerMimeType ${mediaLoadData.trackFormat?.containerMimeType}",
                isShow = isShowDebugEventEnable
            )
        }
    }

    /**
     * Only a debug event is sent; nothing from the load info reaches the log or the message.
     */
    override fun onLoadCompleted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        debugEventProvider.sendDebugEvent(
            color = null,
            text = "onLoadCompleted",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        // Error level with the IOException as throwable, so its stack text is appended to the
        // "internalError [..., loadError" line.
        loge(getEventString(eventTime, "internalError", "loadError", error))

        debugEventProvider.sendDebugEvent(
            color = Color.Red.toArgb(),
            text = "Exo2PlayerLog onLoadError  \n ${error.message} \n ${error.cause} \n ${error.localizedMessage} ",
            isShow = isShowDebugEventEnable
        )
    }

    /**
     * Sends the same messages as onLoadCanceled, plus one extra event carrying the window index
     * and media period id from eventTime. This makes four messages per load start, and no log
     * line.
     */
    override fun onLoadStarted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        with(debugEventProvider) {
            sendDebugEvent(
                color = null,
                text = "onLoadStarted ",
                isShow = isShowDebugEventEnable
            )
            sendDebugEvent(
                color = null,
                text = "\n windowIndex ${eventTime.windowIndex}" +
                        "\n mediaPeriodId ${eventTime.mediaPeriodId} ",
                isShow = isShowDebugEventEnable
            )
            sendDebugEvent(
                color = null,
                text = "\n loadTaskId ${loadEventInfo.loadTaskId}" +
                        "\n dataSpec.customData ${loadEventInfo.dataSpec.customData}" +
                        " \n uri ${loadEventInfo.uri}",
                isShow = isShowDebugEventEnable
            )
            sendDebugEvent(
                color = null,
                text = "\n codecs ${mediaLoadData.trackFormat?.codecs}" +
                        "\n sampleMimeType ${mediaLoadData.trackFormat?.sampleMimeType}" +
                        " \n containerMimeType ${mediaLoadData.trackFormat?.containerMimeType}",
                isShow = isShowDebugEventEnable
            )
        }
    }

    override fun onMediaItemTransition(eventTime: AnalyticsListener.EventTime, mediaItem: MediaItem?, reason: Int) {
        // Unknown reason codes map to "?" instead of failing.
        val reasonStr: String = when (reason) {
            Player.MEDIA_ITEM_TRANSITION_REASON_AUTO -> "AUTO"
            Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED -> "PLAYLIST_CHANGED"
            Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT -> "REPEAT"
            Player.MEDIA_ITEM_TRANSITION_REASON_SEEK -> "SEEK"
            else -> "?"
        }
        // Built by hand rather than through the logd(eventTime, ...) helper, so the line reads
        // "mediaItem [eventTime=..., mediaPos=..., window=..., reason=SEEK]". The mediaItem itself
        // is not printed.
        logd("mediaItem [" + getEventTimeString(eventTime) + ", reason=" + reasonStr + "]")

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "Exo2PlayerLog onMediaItemTransition ",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onMetadata(eventTime: AnalyticsListener.EventTime, metadata: Metadata) {
        // The bracket is spread over several log lines: the opening line, one line per entry
        // indented by two spaces, then a closing "]". With zero entries only the opening and
        // closing lines appear.
        logd("metadata [" + getEventTimeString(eventTime))
        printMetadata(metadata, "  ")
        logd("]")

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "Exo2PlayerLog onMetadata ",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onPlaybackParametersChanged(
        eventTime: AnalyticsListener.EventTime,
        playbackParameters: PlaybackParameters
    ) {
        logd(eventTime, "playbackParameters", playbackParameters.toString())

        // The log gets PlaybackParameters.toString(), while the debug text lists only pitch and
        // speed on their own lines.
        debugEventProvider.sendDebugEvent(
            color = null,
            text = "Exo2PlayerLog playbackParameters \n pitch ${playbackParameters.pitch}\n speed ${playbackParameters.speed}",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onPlaybackStateChanged(
        eventTime: AnalyticsListener.EventTime,
        state: Int
    ) {
        // Maps the four Player states to names; any other value becomes "?". Only the log line
        // carries the name, while the debug event just says the state changed.
        val stateString: String =
            when (state) {
                Player.STATE_IDLE -> "IDLE"
                Player.STATE_BUFFERING -> "BUFFERING"
                Player.STATE_READY -> "READY"
                Player.STATE_ENDED -> "ENDED"
                else -> "?"
            }
        logd(eventTime, "state", stateString)

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "onPlaybackStateChanged",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onPlaybackSuppressionReasonChanged(
        eventTime: AnalyticsListener.EventTime,
        playbackSuppressionReason: Int
    ) {
        // Only NONE and TRANSIENT_AUDIO_FOCUS_LOSS are named; other reasons log as "?". The debug
        // text shows the raw Int instead.
        val playbackSuppressionReasonStr: String =
            when (playbackSuppressionReason) {
                Player.PLAYBACK_SUPPRESSION_REASON_NONE -> "NONE"
                Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS -> "TRANSIENT_AUDIO_FOCUS_LOSS"
                else -> "?"
            }
        logd(eventTime, "playbackSuppressionReason", playbackSuppressionReasonStr)

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "Exo2Player ---> onPlaybackSuppressionReasonChanged $playbackSuppressionReason ",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onPlayerError(
        eventTime: AnalyticsListener.EventTime,
        error: PlaybackException
    ) {
        // No description is passed, but because the error is a PlaybackException, getEventString
        // inserts ", errorCode=" plus its errorCodeName before the stack text.
        loge(getEventString(eventTime, "playerFailed", null, error))

        // Shows both the symbolic errorCodeName and the numeric errorCode, followed by message,
        // cause and localizedMessage, in red.
        debugEventProvider.sendDebugEvent(
            color = Color.Red.toArgb(),
            text = "onPlayerError ${error.errorCodeName} \n ${error.errorCode} \n ${error.message} \n ${error.cause} \n ${error.localizedMessage} ",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onSurfaceSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        width: Int,
        height: Int
    ) {
        logd(eventTime,"surfaceSize", "$width, $height")

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "Exo2PlayerLog onSurfaceSizeChanged width $width height $height",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onUpstreamDiscarded(
        eventTime: AnalyticsListener.EventTime,
        mediaLoadData: MediaLoadData
    ) {
        logd(eventTime, "upstreamDiscarded", Format.toLogString(mediaLoadData.trackFormat))

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "onUpstreamDiscarded",
            isShow = isShowDebugEventEnable
        )
    }

    /**
     * Besides logging and sending the decoder name, this is the one callback here that writes
     * shared player state.
     */
    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        logd(eventTime,"videoDecoderInitialized", decoderName)

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "onVideoDecoderInitialized decoderName $decoderName",
            isShow = isShowDebugEventEnable
        )

        // Store the active video decoder name in the current player item
        playerStateProvider.run {
            // The update runs inside playerStateProvider.run, so playerStateFlow and
            // _playerStateFlow are that helper's members. The current model is read, and only when
            // it has a playerItem is a copy published with videoDecoderName replaced and every
            // other field kept. When playerItem is null nothing is stored.
            val playerModel = playerStateFlow.value
            val playerItem = playerModel.playerItem
            playerItem?.let {
                _playerStateFlow.value = playerModel.copy(playerItem = it.copy(videoDecoderName = decoderName))
            }
        }
    }

    override fun onVideoDisabled(
        eventTime: AnalyticsListener.EventTime,
        decoderCounters: DecoderCounters
    ) {
        logd(eventTime,"videoDisabled")

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "onVideoDisabled ",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onVideoEnabled(
        eventTime: AnalyticsListener.EventTime,
        decoderCounters: DecoderCounters
    ) {
        logd(eventTime,"videoEnabled")

        debugEventProvider.sendDebugEvent(
            color = null,
            text = "Exo2PlayerLog onVideoEnabled ",
            isShow = isShowDebugEventEnable
        )
    }

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        logd(eventTime,"videoInputFormat", Format.toLogString(format))

        // The log gets the full format string, while the cyan debug message shows only the
        // format's label.
        debugEventProvider.sendDebugEvent(
            color = debugColorCyan,
            text = "Exo2PlayerLog format, \n label ${format.label}",
            isShow = isShowDebugEventEnable
        )
    }
    // media3 keeps its own formatting helpers private; these write the same shapes.
    private fun logd(eventTime: AnalyticsListener.EventTime, eventName: String, eventDescription: String? = null) {
        // Forwards to the base class logd(String) with no throwable, so these lines never carry
        // stack text.
        logd(getEventString(eventTime, eventName, eventDescription, null))
    }

    /**
     * Builds "name [time, errorCode=X, description" and then closes it with "]". For example,
     * eventName "state", description "READY", no throwable and a time string "eventTime=5000,
     * mediaPos=1200, window=0" give "state [eventTime=5000, mediaPos=1200, window=0, READY]". The
     * errorCode part is added only for a PlaybackException.
     */
    private fun getEventString(
        eventTime: AnalyticsListener.EventTime,
        eventName: String,
        eventDescription: String?,
        throwable: Throwable?
    ): String {
        var eventString = eventName + " [" + getEventTimeString(eventTime)
        if (throwable is PlaybackException) {
            eventString += ", errorCode=" + throwable.errorCodeName
        }
        if (eventDescription != null) {
            eventString += ", $eventDescription"
        }
        // isNullOrEmpty covers both a null and an empty result. When there is text, it goes on a
        // new line and each of its lines is indented by two spaces, which leaves the closing
        // bracket on its own line.
        val throwableString = Log.getThrowableString(throwable)
        if (!throwableString.isNullOrEmpty()) {
            eventString += "\n  " + throwableString.replace("\n", "\n  ") + '\n'
        }
        return "$eventString]"
    }

    private fun getEventTimeString(eventTime: AnalyticsListener.EventTime): String {
        // Always starts with the window index. The period part is added only when eventTime has a
        // mediaPeriodId; the period index is looked up in eventTime.timeline by the period's uid.
        var windowPeriodString = "window=" + eventTime.windowIndex
        eventTime.mediaPeriodId?.let {
            windowPeriodString += ", period=" + eventTime.timeline.getIndexOfPeriod(it.periodUid)
            // Ad periods also get their ad group index and their index within that group, for
            // example ", adGroup=1, ad=0".
            if (it.isAd) {
                windowPeriodString += ", adGroup=" + it.adGroupIndex + ", ad=" + it.adIndexInAdGroup
            }
        }
        // Wall-clock realtimeMs comes first, then the playback position of the event. For example,
        // 5000 and 1200 in window 0 give "eventTime=5000, mediaPos=1200, window=0".
        return "eventTime=" + eventTime.realtimeMs + ", mediaPos=" + eventTime.eventPlaybackPositionMs + ", " + windowPeriodString
    }

    private fun printMetadata(metadata: Metadata, prefix: String) {
        // Entries are read by index from 0 to length() minus 1, and each is logged as its own line
        // through its toString() with the given prefix.
        for (i in 0 until metadata.length()) {
            logd(prefix + metadata.get(i))
        }
    }
}

/**
 * The analytics listener ExoPlayerMedia3 adds to each player it builds.
 */
@UnstableApi
fun getEventLogger(
    debugEventProvider: DebugEventProvider,
    playerStateProvider: PlayerStateHelper,
    isShowDebugEventEnable: Boolean,
): ExoPlayerEventLogger = ExoPlayerEventLogger(debugEventProvider, playerStateProvider, isShowDebugEventEnable)
