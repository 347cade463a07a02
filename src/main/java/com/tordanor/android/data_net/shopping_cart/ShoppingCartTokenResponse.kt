package com.tordanor.android.data_net.shopping_cart

import com.google.gson.annotations.SerializedName

/**
 * A short-lived token that opens the web shopping cart for the signed-in subscriber.
 */
data class ShoppingCartTokenResponse(
    @SerializedName("accessToken") val accessToken: String? = null,
    @SerializedName("ttlInSeconds") val ttlInSeconds: Long? = null,
)
