package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

/**
 * The id of a phone sign-in under way; remainsSeconds is how long until a new code may be asked.
 */
data class InitPhoneEntityResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("remainsSeconds") val remainsSeconds: Long? = null,
)
