package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

/**
 * A profile of the subscriber; sent with only a name to create one.
 */
data class ProfileEntityResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("id") val id: Int? = null,
)
