/*
 * Holds one TV show's catalog, pricing and access data as a value object, where only name and id
 * must be given and every other field defaults to null, false or true.
 */
package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.movie.Vod

/**
 * The name and id overrides satisfy Vod and BaseNameEntity. The var fields can change after
 * construction, and since they sit in the primary constructor, changing them also changes equals
 * and hashCode.
 */
data class TvShow(
    val landscapeImageUrl: String? = null,
    val isTrailerExists: Boolean? = null,
    val year: Int? = null,
    val portraitImageUrl: String? = null,
    val directors: String? = null,
    override val name: String,
    val description: String? = null,
    val ageRatings: String? = null,
    override val id: Int,
    val stars: String? = null,
    val isWithSeason: Boolean? = null,
    val backgroundImageUrl: String? = null,
    var isFavorite: Boolean = false,
    val seasonCount: Int? = null,
    val episodeCount: Int? = null,
    val isBlockedByAcl: Boolean = false,
    val isLocked: Boolean = false,
    var free: Boolean = true,
    var priceSettings: List<PriceSettings>? = null,
    var purchaseInfo: PurchaseInfo? = null,
    var externalId: String? = null

) : Vod, BaseNameEntity
