package com.tordanor.android.data_net.fingerprint.entity

import com.google.gson.annotations.SerializedName

/**
 * Where and how to subscribe to the messaging service that shows the fingerprint overlay.
 */
data class FingerPrintPayloadResponse(
    @SerializedName("servers") val servers: ArrayList<String>? = null,
    @SerializedName("subjects") val subjects: ArrayList<String>? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("replySubject") val replySubject: String? = null,
)
