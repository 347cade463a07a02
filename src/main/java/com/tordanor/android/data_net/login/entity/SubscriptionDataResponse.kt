package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

/**
 * The subscriber's current subscription.
 */
data class SubscriptionDataResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("platforms") val platforms: Set<String> = emptySet(),
    @SerializedName("subscriptionLengthDays") val subscriptionLengthDays: Int? = null,
    @SerializedName("autoPayAllowed") val autoPayAllowed: Boolean = true,
    @SerializedName("disableCastOption") val disableCastOption: Boolean = false,
    @SerializedName("allowCellularOnly") val allowCellularOnly: Boolean = false,
    @SerializedName("maxQuality") val maxQuality: String? = null,
)
