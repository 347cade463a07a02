/*
 * Holds one TV-show episode as a plain class implementing BaseNameEntity, with display details,
 * mutable playback progress and pricing kept at show, season and episode level.
 */
package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

/**
 * Not a data class, so equals and hashCode come from object identity; only id is required, name
 * defaults to an empty string, free defaults to true and every other field to null.
 */
class TvShowEpisode(
    val displayNumber: String? = null,
    var watched: Boolean? = null,
    val releaseTime: Int? = null,
    val directors: String? = null,
    val sortOrder: Int? = null,
    val length: String? = null,
    override val name: String = "",
    val description: String? = null,
    override val id: Int,
    val stars: String? = null,
    val resolution: String? = null,
    val landscapeImageUrl: String? = null,
    val portraitImageUrl: String? = null,
    val backgroundImageUrl: String? = null,
    var watchedTime: Long? = null,
    var videoDuration: Long? = null,
    var latestPosition: Long? = null,
    var free: Boolean = true,
    var tvShowPriceSettings: List<PriceSettings>? = null,
    var seasonPriceSettings: List<PriceSettings>? = null,
    var episodePriceSettings: List<PriceSettings>? = null,
    var purchaseInfo: PurchaseInfo? = null,
    var externalId: String? = null
) : BaseNameEntity
