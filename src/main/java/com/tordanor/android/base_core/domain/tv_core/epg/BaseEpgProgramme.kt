package com.tordanor.android.base_core.domain.tv_core.epg

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

/**
 * One programme of the guide: start and stop as server text and in ms, title, description and the
 * guide's optional details.
 */
data class BaseEpgProgramme(
    val stop: String,
    val start: String,
    val startMillis: Long,
    val stopMillis: Long,
    val description: String,
    val title: String,
    val subtitle: String? = null,
    val date: String? = null,
    val icon: String? = null,
    val rating: String? = null,
    val episode: String? = null,
    val categories: List<String>? = null,
)

/**
 * A channel's guide as far as it is loaded.
 */
data class EpgData(
    var programmeList: List<BaseEpgProgramme>? = null,
    var shortProgrammeList: List<BaseEpgProgramme>? = null,
    var epgProgrammeState: LoadingState = LoadingState.ReadyForLoading,
)

/**
 * A channel row of the guide: the channel and its programmes with their recordings (the smart
 * catch-up list), as the repository builds them from a channel item.
 */
data class EpgItem(
    override val id: Int,
    override val name: String,
    val tvChannel: ChannelItem,
    val smartCatchUpProgrammeItems: List<SmartCatchUpProgrammeItem>?,
) : BaseNameEntity

/**
 * The programmes of the channel whose guide id is epgId.
 */
data class BaseEpgProgrammeListWrapper(val programmeList: List<BaseEpgProgramme>, val epgId: String)

/**
 * The guide cell of a stretch of time without programme data.
 */
data class NoProgramme(val startMillis: Long, val stopMillis: Long)
