package com.tordanor.android.data_net.content_sets

import com.google.gson.annotations.SerializedName

/**
 * How the subscriber holds the content; absent when it is neither rented nor bought.
 */
data class PurchaseInfoResponse(
    @SerializedName("contentPurchaseType") val contentPurchaseType: String? = null,
    @SerializedName("rentedUntil") val rentedUntil: String? = null,
    @SerializedName("purchasedSeasonsCount") val purchasedSeasonsCount: Int? = null,
    @SerializedName("purchasedEpisodesCount") val purchasedEpisodesCount: Int? = null,
)
