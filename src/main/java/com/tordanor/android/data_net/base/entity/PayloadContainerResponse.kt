package com.tordanor.android.data_net.base.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.BASE_RESPONSE_DATA_ERROR_CODE
import com.tordanor.android.data_net.BASE_RESPONSE_DATA_MESSAGE
import com.tordanor.android.data_net.BASE_RESPONSE_DATA_PAYLOAD
import com.tordanor.android.data_net.BASE_RESPONSE_DATA_STATUS

/**
 * The envelope of every answer: status "OK" or an error with errorCode and message, and the payload.
 */
data class PayloadContainerResponse<out T>(
    @SerializedName(BASE_RESPONSE_DATA_STATUS) val status: String? = null,
    @SerializedName(BASE_RESPONSE_DATA_ERROR_CODE) val errorCode: String? = null,
    @SerializedName(BASE_RESPONSE_DATA_MESSAGE) val message: String? = null,
    @SerializedName(BASE_RESPONSE_DATA_PAYLOAD) val payload: T? = null,
)
