/*
 * JSON body of a registration check. It holds the code, email, username, password and subscriber
 * email, plus an activate flag sent as given.
 */
package com.tordanor.android.data_net.in_app_registration.request

import com.google.gson.annotations.SerializedName

data class CheckRegisterRequestBody(
    @SerializedName("code") val code: String,
    @SerializedName("email") val email: String,
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String,
    @SerializedName("subscriberEmail") val subscriberEmail: String,
    @SerializedName("activate") val activate: Boolean,
)
