package com.tordanor.android.data_net.catchups

import com.google.gson.annotations.SerializedName

/**
 * A recorded programme; start and end are in seconds since the epoch.
 */
data class CatchupProgrammePayloadResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("startSec") val startSec: Long,
    @SerializedName("endSec") val endSec: Long,
)
