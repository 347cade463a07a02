package com.tordanor.android.data_net.base.entity

import com.google.gson.Gson
import okhttp3.ResponseBody

/**
 * Reads an error body as the answer envelope; only its status, errorCode and message are meant to
 * be read. An unreadable body gives null.
 */
@Suppress("UNCHECKED_CAST")
fun <T> ResponseBody.parseError(): PayloadContainerResponse<T>? {
    return try {
        Gson().fromJson(string(), PayloadContainerResponse::class.java) as PayloadContainerResponse<T>?
    } catch (e: Exception) {
        null
    }
}
