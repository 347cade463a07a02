/*
 * Describes a TV show as the server's JSON gives it: artwork URLs, credits, season and episode
 * counts, access flags, price settings and purchase info. Gson fills fields by SerializedName, so
 * Kotlin names such as isTrailerExists and isWithSeason differ from their JSON keys.
 */
package com.tordanor.android.data_net.tv_shows.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * Only id and name have no default. isFavorite and isBlockedByAcl are non-null Booleans that read
 * false when the key is missing, while isLocked and free stay null.
 */
data class TvShowItemResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("landscapeImageUrl") val landscapeImageUrl: String? = null,
    @SerializedName("portraitImageUrl") val portraitImageUrl: String? = null,
    @SerializedName("backgroundImageUrl") val backgroundImageUrl: String? = null,
    @SerializedName("trailerExists") val isTrailerExists: Boolean? = null,
    @SerializedName("year") val year: Int? = null,
    @SerializedName("directors") val directors: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("ageRatings") val ageRatings: String? = null,
    @SerializedName("stars") val stars: String? = null,
    @SerializedName("withSeason") val isWithSeason: Boolean? = null,
    @SerializedName("favorite") val isFavorite: Boolean = false,
    @SerializedName("seasonCount") val seasonCount: Int? = null,
    @SerializedName("episodeCount") val episodeCount: Int? = null,
    @SerializedName("blockedByAcl") val isBlockedByAcl: Boolean = false,
    @SerializedName("locked") val isLocked: Boolean? = null,
    @SerializedName("free") val free: Boolean? = null,
    @SerializedName("priceSettings") val priceSettings: List<PriceSettingsResponse>? = null,
    @SerializedName("purchaseInfo") val purchaseInfo: PurchaseInfoResponse? = null,
    @SerializedName("externalId") val externalId: String? = null,
) : MediaEntityResponse
