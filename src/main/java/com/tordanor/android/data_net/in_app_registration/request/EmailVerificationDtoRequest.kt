/*
 * JSON body sending an email address with the code that verifies it.
 */
package com.tordanor.android.data_net.in_app_registration.request

import com.google.gson.annotations.SerializedName

data class EmailVerificationDtoRequest(
    @SerializedName("email") val email: String,
    @SerializedName("code") val code: String,
)
