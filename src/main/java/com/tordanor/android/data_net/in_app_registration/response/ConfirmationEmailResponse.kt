package com.tordanor.android.data_net.in_app_registration.response

import com.google.gson.annotations.SerializedName

/**
 * remainsSeconds is how long until a new code may be asked for.
 */
data class ConfirmationEmailResponse(
    @SerializedName("email") val email: String? = null,
    @SerializedName("remainsSeconds") val remainsSeconds: Long? = null,
)
