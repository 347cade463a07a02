/*
 * JSON body asking for a QR code. It sends the device id, an optional id, the app version, the
 * platform and the wanted width and height.
 */
package com.tordanor.android.data_net.login.qr

import com.google.gson.annotations.SerializedName

data class QrCodeGenerateDTORequest(
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("id") val id: String?,
    @SerializedName("appVersion") val appVersion: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
)
