package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

/**
 * The sign-in request: device identity, the subscriber's credentials (username and password, or a
 * provider id with a PIN), and the device's one-time code on phones and tablets.
 */
data class LoginRequestData(
    @SerializedName("macAddress") val macAddress: String?,
    @SerializedName("serialNumber") val serialNumber: String?,
    @SerializedName("pid") val pid: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("password") val password: String?,
    @SerializedName("pin") val pin: String?,
    @SerializedName("deviceModel") val deviceModel: String?,
    @SerializedName("deviceOtp") val deviceOtp: String?,
    @SerializedName("channelType") val channelType: String?,
    @SerializedName("language") val language: String?,
    @SerializedName("userId") val userId: String?,
)
