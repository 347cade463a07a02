package com.tordanor.android.data_net.tv_shows.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * stoppedTime is where the subscriber stopped watching, in seconds.
 */
data class TvShowEpisodeResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("displayNumber") val displayNumber: String? = null,
    @SerializedName("sortOrder") val sortOrder: Int? = null,
    @SerializedName("resolution") val resolution: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("landscapeImageUrl") val landscapeImageUrl: String? = null,
    @SerializedName("portraitImageUrl") val portraitImageUrl: String? = null,
    @SerializedName("backgroundImageUrl") val backgroundImageUrl: String? = null,
    @SerializedName("length") val length: String? = null,
    @SerializedName("stoppedTime") val stoppedTime: Long? = null,
    @SerializedName("watched") val watched: Boolean? = null,
    @SerializedName("releaseTime") val releaseTime: Int? = null,
    @SerializedName("stars") val stars: String? = null,
    @SerializedName("directors") val directors: String? = null,
    @SerializedName("free") val free: Boolean? = null,
    @SerializedName("tvShowPriceSettings") val tvShowPriceSettings: List<PriceSettingsResponse>? = null,
    @SerializedName("seasonPriceSettings") val seasonPriceSettings: List<PriceSettingsResponse>? = null,
    @SerializedName("episodePriceSettings") val episodePriceSettings: List<PriceSettingsResponse>? = null,
    @SerializedName("purchaseInfo") val purchaseInfo: PurchaseInfoResponse? = null,
    @SerializedName("externalId") val externalId: String? = null,
)
