/*
 * A QR code for sign-in. Its identifier, its qrCode string and its expiry datetime are all kept
 * unparsed.
 */
package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

data class QrCodeEntityResponse(
    @SerializedName("qrIdentifier") val qrIdentifier: String? = null,
    @SerializedName("qrCode") val qrCode: String? = null,
    @SerializedName("expirationDatetime") val expirationDatetime: String? = null,
)
