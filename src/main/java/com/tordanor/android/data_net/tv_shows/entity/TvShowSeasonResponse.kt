/*
 * Describes one season of a TV show as the server's JSON gives it, with numbering, credits, a free
 * flag, purchase info and separate show-level and season-level price settings.
 */
package com.tordanor.android.data_net.tv_shows.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * Only id is required; every other field stays null when its key is absent.
 */
data class TvShowSeasonResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("displayNumber") val displayNumber: String? = null,
    @SerializedName("sortOrder") val sortOrder: Int? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("year") val year: Int? = null,
    @SerializedName("directors") val directors: String? = null,
    @SerializedName("stars") val stars: String? = null,
    @SerializedName("free") val free: Boolean? = null,
    @SerializedName("tvShowPriceSettings") val tvShowPriceSettings: List<PriceSettingsResponse>? = null,
    @SerializedName("seasonPriceSettings") val seasonPriceSettings: List<PriceSettingsResponse>? = null,
    @SerializedName("purchaseInfo") val purchaseInfo: PurchaseInfoResponse? = null,
    @SerializedName("externalId") val externalId: String? = null,
)
