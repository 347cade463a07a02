/*
 * JSON body for changing the password: the current and new one, and whether to log out afterwards.
 */
package com.tordanor.android.data_net.in_app_registration.request

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("password") val password: String,
    @SerializedName("newPassword") val newPassword: String,
    @SerializedName("logoutAfterPasswordChange") val logoutAfterPasswordChange: Boolean,
)
