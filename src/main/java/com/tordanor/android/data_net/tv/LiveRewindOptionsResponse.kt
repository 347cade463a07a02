package com.tordanor.android.data_net.tv

import com.google.gson.annotations.SerializedName

data class LiveRewindOptionsResponse(
    @SerializedName("storageDurationSec") val storageDurationSec: Long? = null,
    @SerializedName("rewindLengthSec") val rewindLengthSec: Long? = null,
)
