package com.tordanor.android.base_core.domain.media_info

import com.tordanor.android.base_core.domain.media.MediaStatisticsType

/**
 * Where the player stands on the live timeline: nothing (Disable), live (Default), or shifted
 * offsetValue ms (negative) into the past.
 */
sealed class MediaInfoState(open val rewindObject: BaseMediaObject) {
    object Disable : MediaInfoState(
        BaseMediaObject(TimeValue.Unconfined(0), TimeValue.Unconfined(0), 0, null, null, 0, MediaStatisticsType.TV),
    )

    data class Default(override val rewindObject: BaseMediaObject, val isForceProgressChange: Boolean) : MediaInfoState(rewindObject)

    data class Shifted(
        override val rewindObject: BaseMediaObject,
        val offsetValue: Long,
        val isSeekEnable: Boolean,
        val isHardRestartEnable: Boolean,
        val isForceProgressChange: Boolean,
        val timeShift: Long,
    ) : MediaInfoState(rewindObject) {
        /**
         * The stream may start at the shifted moment by a seek.
         */
        fun isInitialSeekEnable(): Boolean = isSeekEnable
    }
}

sealed class MediaInfoEvent {
    /**
     * The timeline: the channel (rewindObject) and its programmes (list).
     */
    data class Setup(
        val rewindObject: BaseMediaObject?,
        val list: List<BaseMediaObject>? = null,
        val isTimeLine: Boolean = false,
        val rewindOptions: com.tordanor.android.base_core.domain.LiveRewindOptions? = null,
        val isRewindAvailable: Boolean = true,
    ) : MediaInfoEvent()

    /**
     * Move value ms along the timeline; isNeedAdditionalCounts when value counts from the start of
     * the current object rather than from the current moment.
     */
    data class Rewind(val value: Long, val isNeedAdditionalCounts: Boolean) : MediaInfoEvent()

    object Reset : MediaInfoEvent()

    object RewindToStart : MediaInfoEvent()
}

interface BaseMediaInfoEngineListener {
    /**
     * Play stream streamId from rewindPosition (seconds, UTC) with rewindType, or live when that is
     * null.
     */
    suspend fun onSetupMediaEnvironment(streamId: Int?, rewindPosition: Long, isSeekEnable: Boolean, rewindType: com.tordanor.android.base_core.domain.RewindType?)
}
