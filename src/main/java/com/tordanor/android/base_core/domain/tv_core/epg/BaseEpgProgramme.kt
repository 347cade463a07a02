package com.tordanor.android.base_core.domain.tv_core.epg

import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel

/**
 * One programme of the guide: start and stop as server text and in ms, title and description.
 */
data class BaseEpgProgramme(
    val start: String,
    val stop: String,
    val startMillis: Long,
    val stopMillis: Long,
    val title: String,
    val desc: String,
) {
    val description: String
        get() = desc
}

/**
 * A channel's guide as far as it is loaded.
 */
data class EpgData(
    var programmeList: List<BaseEpgProgramme>? = null,
    var epgProgrammeState: LoadingState = LoadingState.ReadyForLoading,
)

/**
 * A channel row of the guide: the channel and its programmes, and the time shifts it allows.
 */
data class EpgItem(
    val id: Int,
    val name: String,
    val channel: BaseChannel,
    val timeShifts: Any?,
)

/**
 * A guide's programmes wrapped for paging.
 */
data class BaseEpgProgrammeListWrapper(val programmes: List<BaseEpgProgramme>)

/**
 * The guide cell of a stretch of time without programme data.
 */
data class NoProgramme(val startMillis: Long, val stopMillis: Long)
