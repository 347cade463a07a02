package com.tordanor.android.data_net.login.qr

import com.google.gson.annotations.SerializedName

/**
 * Sent by the phone that scanned a TV's QR code, to sign the TV in.
 */
data class QrCodeLoginDTORequest(
    @SerializedName("smartTvToken") val smartTvToken: String,
    @SerializedName("deviceInfo") val deviceInfo: QrCodeLoginDeviceInfoDTORequest,
)
