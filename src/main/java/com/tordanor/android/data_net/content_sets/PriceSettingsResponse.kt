package com.tordanor.android.data_net.content_sets

import com.google.gson.annotations.SerializedName

/**
 * One way to pay for a piece of content: rent or purchase, per item or for the whole set.
 */
data class PriceSettingsResponse(
    @SerializedName("priceSettingsId") val priceSettingsId: Int,
    @SerializedName("type") val type: String? = null,
    @SerializedName("paymentMethod") val paymentMethod: String? = null,
    @SerializedName("price") val price: String? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("availabilityPeriodLength") val availabilityPeriodLength: Int? = null,
    @SerializedName("availabilityPeriodTimeUnit") val availabilityPeriodTimeUnit: String? = null,
    @SerializedName("contentSet") val contentSet: ContentSetResponse? = null,
)
