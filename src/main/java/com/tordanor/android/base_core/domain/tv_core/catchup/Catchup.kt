package com.tordanor.android.base_core.domain.tv_core.catchup

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.LiveRewindOptions
import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme

/**
 * A channel's catch-up: recordings of its past programmes (catchup id, channel id).
 */
data class Catchup(
    override val id: Int,
    override val name: String,
    val channelId: Int,
    val logoUrl: String? = null,
    val categoryIds: List<Int>? = null,
    var catchupChannel: CatchupChannel = CatchupChannel(channelId, name, logoUrl),
) : BaseNameEntity

/**
 * The channel a catch-up belongs to, as the catch-up screens show it, with what decides whether it
 * may be played (lock, ACL block, payment).
 */
data class CatchupChannel(
    override val id: Int,
    override val name: String,
    val logoUrl: String? = null,
    val number: Int? = null,
    val locked: Boolean = false,
    val isBlockedByAcl: Boolean = false,
    val free: Boolean = true,
    val priceSettings: List<PriceSettings>? = null,
    val purchaseInfo: PurchaseInfo? = null,
    val isFavorite: Boolean = false,
) : BaseNameEntity

/**
 * One recorded programme; startSec and endSec are in ms despite their names.
 */
data class CatchupProgramme(
    override val id: Int,
    override val name: String,
    val startSec: Long,
    val endSec: Long,
    val description: String? = null,
    val imageUrl: String? = null,
) : BaseNameEntity

/**
 * A channel's catch-up with its programmes by day (start of day ms) as far as loaded.
 */
data class CatchupItem(
    val catchup: Catchup,
    var programmesMap: Map<Long, List<CatchupProgramme>>? = null,
    var programmeState: LoadingState = LoadingState.ReadyForLoading,
)

/**
 * A recently watched catch-up programme.
 */
data class CatchupDashboardItem(
    val catchupId: Int,
    val channel: CatchupChannel,
    val programme: CatchupProgramme,
    val time: Long,
) : BaseNameEntity {
    override val id: Int get() = programme.id
    override val name: String get() = programme.name
}

/**
 * A programme of the guide with its recording when there is one (the smart catch-up list).
 */
data class SmartCatchUpProgrammeItem(
    val timeForSort: Long,
    val catchupProgramme: CatchupProgramme?,
    val epgProgramme: BaseEpgProgramme?,
    val startMillis: Long,
    val stopMillis: Long,
)

/**
 * A recording's stream address.
 */
data class CatchUpUrl(
    override val playbackUrl: String?,
    override val id: Int,
    override val drm: DrmList? = null,
    override val statisticsType: MediaStatisticsType = MediaStatisticsType.CATCHUP,
    override val liveRewindOptions: LiveRewindOptions? = null,
    override val errorCode: InternalErrorResult? = null,
) : MediaUrl
