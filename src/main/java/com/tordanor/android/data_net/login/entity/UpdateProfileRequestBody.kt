/*
 * JSON body renaming a profile, with the profile id sent as a string.
 */
package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

data class UpdateProfileRequestBody(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
)
