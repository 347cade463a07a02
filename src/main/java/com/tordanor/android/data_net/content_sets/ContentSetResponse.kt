/*
 * A content set that a price applies to; PriceSettingsResponse.transform copies its three fields
 * into ContentSet.
 */
package com.tordanor.android.data_net.content_sets

import com.google.gson.annotations.SerializedName

data class ContentSetResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("externalId") val externalId: String? = null,
)
