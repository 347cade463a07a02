package com.tordanor.android.data_net.analytics

import com.tordanor.android.base_core.qa.SPlog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * The analytics service: each event is one SQL insert, posted as the body of a request to the
 * service URL (from remote config), its parameters (if any) as "param_<name>" query parameters.
 * With no URL nothing is sent.
 */
class AnalyticApiImpl(private val serviceUrl: String) {
    private val client = OkHttpClient()

    /**
     * A failed send is logged and the event is lost; analytics never stop the app.
     */
    suspend fun sendEvent(payload: String, params: Map<String, String> = emptyMap()) {
        if (serviceUrl.isEmpty()) return
        withContext(Dispatchers.IO) {
            val url = serviceUrl.toHttpUrlOrNull()?.newBuilder() ?: run {
                SPlog.e(TAG, "bad analytics service URL: $serviceUrl")
                return@withContext
            }
            params.forEach { (name, value) -> url.addQueryParameter("param_$name", value) }
            val request = Request.Builder()
                .url(url.build())
                .post(payload.toRequestBody("text/plain; charset=utf-8".toMediaType()))
                .build()
            try {
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) SPlog.e(TAG, "event refused: ${response.code}")
                }
            } catch (e: IOException) {
                SPlog.e(TAG, "event not sent: $e")
            }
        }
    }

    companion object {
        private const val TAG = "ANALYTICS"
    }
}
