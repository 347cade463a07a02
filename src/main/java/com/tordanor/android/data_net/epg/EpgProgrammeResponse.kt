/*
 * One EPG programme as Gson reads it. Every field may be missing and then stays null, and start,
 * stop and date are kept as the server's strings, not parsed here.
 */
package com.tordanor.android.data_net.epg

import com.google.gson.annotations.SerializedName

data class EpgProgrammeResponse(
    @SerializedName("start") val start: String? = null,
    @SerializedName("stop") val stop: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("rating") val rating: String? = null,
    @SerializedName("episode") val episode: String? = null,
    @SerializedName("categories") val categories: List<String>? = null,
)
