package com.tordanor.android.base_core.domain.tv_core.live

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.LiveRewindOptions
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.media.MediaStatisticsType

/**
 * A live TV channel.
 */
data class BaseChannel(
    override val id: Int,
    override val name: String,
    val orderType: String? = null,
    val epgId: String? = null,
    val locked: Boolean = false,
    val logoUrl: String? = null,
    val lastUpdatedTime: String? = null,
    var priceSettings: List<PriceSettings>? = null,
    var purchaseInfo: PurchaseInfo? = null,
    val liveRewind: Boolean? = null,
    val resolution: String? = null,
    val channelNumber: Int? = null,
    val isBlockedByAcl: Boolean = false,
    var free: Boolean = true,
    val isChatAllowed: Boolean = false,
    var isFavorite: Boolean = false,
    val externalId: String? = null,
) : BaseNameEntity

/**
 * A channel's stream address.
 */
data class TVUrl(
    override val playbackUrl: String?,
    override val id: Int,
    override val drm: DrmList?,
    override val statisticsType: MediaStatisticsType = MediaStatisticsType.TV,
    override val liveRewindOptions: LiveRewindOptions? = null,
    override val errorCode: InternalErrorResult? = null,
) : MediaUrl
