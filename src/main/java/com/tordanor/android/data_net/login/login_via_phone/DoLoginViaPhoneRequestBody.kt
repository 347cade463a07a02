package com.tordanor.android.data_net.login.login_via_phone

import com.google.gson.annotations.SerializedName

/**
 * Completes a phone sign-in with the code the SMS brought.
 */
data class DoLoginViaPhoneRequestBody(
    @SerializedName("id") val id: String,
    @SerializedName("code") val code: String,
    @SerializedName("serialNumber") val serialNumber: String,
    @SerializedName("macAddress") val macAddress: String,
)
