package com.tordanor.android.data_net.catchups

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * A catch-up archive: the recorded programmes of one channel.
 */
data class CatchupPayload(
    @SerializedName("id") val id: Int,
    @SerializedName("channel") val channel: CatchupChannelResponse,
)

data class CatchupChannelResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("logoUrl") val logoUrl: String? = null,
    @SerializedName("channelNumber") val channelNumber: Int? = null,
    @SerializedName("free") val free: Boolean? = null,
    @SerializedName("priceSettings") val priceSettings: List<PriceSettingsResponse>? = null,
    @SerializedName("purchaseInfo") val purchaseInfo: PurchaseInfoResponse? = null,
)
