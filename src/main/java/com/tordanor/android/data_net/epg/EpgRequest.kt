package com.tordanor.android.data_net.epg

import com.google.gson.annotations.SerializedName

/**
 * Asks for the programmes of the channels with these EPG ids between from and to
 * (yyyy-MM-dd'T'HH:mm:ss'Z').
 */
data class EpgRequest(
    @SerializedName("from") val from: String,
    @SerializedName("to") val to: String,
    @SerializedName("ids") val ids: List<String>,
)
