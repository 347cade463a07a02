/*
 * Holds one live event's data as a BaseNameEntity: schedule times, lock and price state, posters,
 * rewind and recording flags; latestPosition, purchaseInfo and externalId stay mutable after
 * creation.
 */
package com.tordanor.android.base_core.domain.live_events

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

/**
 * Data-class equality and hashCode cover every constructor property, including the mutable ones,
 * so updating latestPosition, purchaseInfo or externalId changes both.
 */
data class LiveEvent(
    val ageRatings: String? = null,
    val endTime: String? = null,
    val free: Boolean,
    override val id: Int,
    val locked: Boolean,
    override val name: String = "",
    var latestPosition: Long? = null,
    val priceSettings: List<PriceSettings>? = null,
    var purchaseInfo: PurchaseInfo? = null,
    val startTime: String? = null,
    val status: LiveEventStatus? = null,
    val verticalPosterUrl: String? = null,
    val videoPosterUrl: String? = null,
    val description: String? = null,
    val liveRewind: Boolean = false,
    val recorded: Boolean = false,
    val recordAvailableToTime: String = "",
    var externalId: String? = null
) : BaseNameEntity
