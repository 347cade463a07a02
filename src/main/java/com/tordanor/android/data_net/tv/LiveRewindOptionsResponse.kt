package com.tordanor.android.data_net.tv

import com.google.gson.annotations.SerializedName

/**
 * Which kind of rewind a live stream allows and how far back it reaches.
 */
data class LiveRewindOptionsResponse(
    @SerializedName("dvrEnabled") val dvrEnabled: Boolean? = null,
    @SerializedName("rewindEnabled") val rewindEnabled: Boolean? = null,
    @SerializedName("timeshiftEnabled") val timeshiftEnabled: Boolean? = null,
    @SerializedName("storageDurationSec") val storageDurationSec: Int? = null,
    @SerializedName("rewindLengthSec") val rewindLengthSec: Int? = null,
)
