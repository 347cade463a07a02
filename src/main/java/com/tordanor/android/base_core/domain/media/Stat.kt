package com.tordanor.android.base_core.domain.media

/**
 * One viewing session for the statistics service: what (id, type) was watched, from when to when
 * (ms).
 */
data class Stat(
    val id: Long,
    val type: MediaStatisticsType,
    val startTime: Long,
    var endTime: Long,
)
