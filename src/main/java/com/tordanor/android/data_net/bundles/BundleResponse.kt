package com.tordanor.android.data_net.bundles

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * A bundle of channels, films or series sold together; the id lists name its content.
 */
data class BundleResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("contentQuantity") val contentQuantity: Int? = null,
    @SerializedName("channelIds") val channelIds: List<Int>? = null,
    @SerializedName("vodIds") val vodIds: List<Int>? = null,
    @SerializedName("tvShowIds") val tvShowIds: List<Int>? = null,
    @SerializedName("free") val free: Boolean? = null,
    @SerializedName("priceSettings") val priceSettings: List<PriceSettingsResponse>? = null,
    @SerializedName("purchaseInfo") val purchaseInfo: PurchaseInfoResponse? = null,
    @SerializedName("locked") val locked: Boolean? = null,
    @SerializedName("blockedByAcl") val blockedByAcl: Boolean? = null,
) : MediaEntityResponse
