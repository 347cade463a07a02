package com.tordanor.android.data_net.catchups

import com.google.gson.annotations.SerializedName

/**
 * A catch-up archive: the recorded programmes of one channel.
 */
data class CatchupPayload(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("channelId") val channelId: Int,
    @SerializedName("logoUrl") val logoUrl: String? = null,
    @SerializedName("categoryIds") val categoryIds: List<Int>? = null,
)
