/*
 * The subscriber's account details as Gson reads them, every field nullable, with dates kept as
 * strings. It also carries newPassword and logoutAfterPasswordChange, the same fields
 * ChangePasswordRequest sends.
 */
package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

data class UserAccountInfoResponse(
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("gender") val gender: String? = null,
    @SerializedName("foreignPlatformSubscriberId") val foreignPlatformSubscriberId: String? = null,
    @SerializedName("registrationDate") val registrationDate: String? = null,
    @SerializedName("newPassword") val newPassword: String? = null,
    @SerializedName("dateOfBirth") val dateOfBirth: String? = null,
    @SerializedName("logoutAfterPasswordChange") val logoutAfterPasswordChange: Boolean? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("username") val username: String? = null,
)
