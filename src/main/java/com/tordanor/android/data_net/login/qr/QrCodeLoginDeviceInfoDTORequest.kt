/*
 * The name and id of a device, nested in QrCodeLoginDTORequest.
 */
package com.tordanor.android.data_net.login.qr

import com.google.gson.annotations.SerializedName

data class QrCodeLoginDeviceInfoDTORequest(
    @SerializedName("deviceName") val deviceName: String,
    @SerializedName("deviceId") val deviceId: String,
)
