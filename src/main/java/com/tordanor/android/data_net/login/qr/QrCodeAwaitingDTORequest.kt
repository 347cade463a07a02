/*
 * JSON body naming a QR identifier, as QrCodeEntityResponse gives it.
 */
package com.tordanor.android.data_net.login.qr

import com.google.gson.annotations.SerializedName

data class QrCodeAwaitingDTORequest(@SerializedName("qrIdentifier") val qrIdentifier: String)
