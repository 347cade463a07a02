/*
 * JSON body sending a push token together with its provider type.
 */
package com.tordanor.android.data_net.push

import com.google.gson.annotations.SerializedName

data class PushTokenEntity(
    @SerializedName("token") val token: String,
    @SerializedName("providerType") val providerType: String,
)
