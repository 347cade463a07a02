/*
 * JSON body with a subscriber's email, password and username, any of which may be null.
 */
package com.tordanor.android.data_net.in_app_registration.request

import com.google.gson.annotations.SerializedName

data class SubscriberRequestBody(
    @SerializedName("email") val email: String?,
    @SerializedName("password") val password: String?,
    @SerializedName("username") val username: String?,
)
