package com.tordanor.android.data_net.tv.entity

import com.google.gson.annotations.SerializedName

/**
 * An item id with the time it was last changed on the server.
 */
data class UpdateTimeResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("updated") val updated: String? = null,
)
