package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

/**
 * The subscriber's current subscription.
 */
data class SubscriptionDataResponse(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("platforms") val platforms: List<String>? = null,
    @SerializedName("subscriptionLengthDays") val subscriptionLengthDays: Int? = null,
    @SerializedName("autoPayAllowed") val autoPayAllowed: Boolean? = null,
    @SerializedName("disableCastOption") val disableCastOption: Boolean? = null,
    @SerializedName("allowCellularOnly") val allowCellularOnly: String? = null,
    @SerializedName("maxQuality") val maxQuality: String? = null,
)
