package com.tordanor.android.data_net.tv.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * A TV channel as the server lists it; categoryIds holds the ids of the categories it belongs to.
 */
data class TvChannelsResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("channelNumber") val channelNumber: Int? = null,
    @SerializedName("orderType") val orderType: String? = null,
    @SerializedName("epgId") val epgId: String? = null,
    @SerializedName("liveRewind") val liveRewind: Boolean? = null,
    @SerializedName("locked") val locked: Boolean? = null,
    @SerializedName("resolution") val resolution: String? = null,
    @SerializedName("logoUrl") val logoUrl: String? = null,
    @SerializedName("updated") val updated: String? = null,
    @SerializedName("blockedByAcl") val blockedByAcl: Boolean? = null,
    @SerializedName("chatAllowed") val chatAllowed: Boolean? = null,
    @SerializedName("favorite") val favorite: Boolean? = null,
    @SerializedName("free") val free: Boolean? = null,
    @SerializedName("priceSettings") val priceSettings: List<PriceSettingsResponse>? = null,
    @SerializedName("purchaseInfo") val purchaseInfo: PurchaseInfoResponse? = null,
    @SerializedName("externalId") val externalId: String? = null,
    @SerializedName("categoryIds") val categoryIds: List<Int>? = null,
) : MediaEntityResponse
