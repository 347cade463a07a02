package com.tordanor.android.data_net.in_app_registration.response

import com.google.gson.annotations.SerializedName

/**
 * A registration under way: its id and how long the code sent for it stays valid.
 */
data class SubscriberEntityResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("timePeriod") val timePeriod: String? = null,
    @SerializedName("timeValue") val timeValue: Long? = null,
)
