package com.tordanor.android.base_core.domain.media_info

import com.tordanor.android.base_core.domain.media.MediaStatisticsType

/**
 * A stretch of a live timeline: the channel (or event) itself, or one programme in it (parentId
 * is then the channel's id).
 */
data class BaseMediaObject(
    val startTime: TimeValue,
    val endTime: TimeValue,
    val id: Int,
    val title: String?,
    val description: String?,
    val parentId: Int,
    val rewindType: MediaStatisticsType,
    val isCatchupAvailable: Boolean = false,
)

/**
 * A moment: Normal is a wall-clock time in ms; Unconfined is a distance in ms before now, so it
 * moves with the clock.
 */
sealed class TimeValue {
    abstract val value: Long

    data class Normal(override val value: Long) : TimeValue()

    data class Unconfined(override val value: Long) : TimeValue()

    fun getRealTime(): Long = getRealTime(this)
}

fun getRealTime(time: TimeValue): Long = when (time) {
    is TimeValue.Normal -> time.value
    is TimeValue.Unconfined -> System.currentTimeMillis() - time.value
}

/**
 * How far back the timeline may be rewound (ms, sign ignored); isBlocked keeps the rewind within it.
 */
data class MaxDepthParams(val rewindDurationMS: Long, val isBlocked: Boolean)
