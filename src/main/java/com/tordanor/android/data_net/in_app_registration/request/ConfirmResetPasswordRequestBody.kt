/*
 * JSON body pairing a code with an id to confirm a password reset.
 */
package com.tordanor.android.data_net.in_app_registration.request

import com.google.gson.annotations.SerializedName

data class ConfirmResetPasswordRequestBody(
    @SerializedName("code") val code: String,
    @SerializedName("id") val id: String,
)
