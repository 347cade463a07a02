/*
 * Builds Media3 data and media source factories backed by OkHttp, using the balancer plugin's
 * client when it supplies one. Otherwise it builds a copy of fallbackClient with an interceptor
 * that only logs and passes each request on. The header-aware factory adds an interceptor that
 * inserts the given headers on top of that client. setCustomOkHttpClient replaces the fallback or
 * hands the client to the balancer, and returns this for chaining.
 */
package com.npaw.media3.exoplayer

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

import com.npaw.balancer.NPAWBalancer
import com.npaw.balancer.utils.extensions.balancer
import com.npaw.shared.extensions.Log

import okhttp3.Interceptor
import okhttp3.OkHttpClient

class Media3ExoPlayerBalancer(private val npawPlugin: NPAWBalancer?) {

    /**
     * This is a var so that setCustomOkHttpClient can swap it when there is no plugin.
     * getHttpClient reads it on each call, so a swap affects only factories built afterwards.
     */
    private var fallbackClient = OkHttpClient()
    private val fallbackInterceptor = Interceptor {
        val request = it.request()

        Log.balancer.debug("Cannot intercept $request with Balancer due to null reference")
        return@Interceptor it.proceed(request)
    }

    private fun getHttpClient(): OkHttpClient {
        val client: OkHttpClient? = npawPlugin?.balancer?.client

        return if (client != null) {
            client
        } else {
            val clientToReturn = fallbackClient.newBuilder()
                .also { clientBuilder ->
                    Log.balancer.error("Cannot intercept requests with Balancer due to null reference")
                    clientBuilder.addInterceptor(fallbackInterceptor)
                }.build()

            clientToReturn
        }
    }

    @OptIn(UnstableApi::class)
    fun getDataSourceFactory(): DataSource.Factory {
        val client = getHttpClient()

        return OkHttpDataSource.Factory(client)
    }

    @OptIn(UnstableApi::class)
    fun getMediaSourceFactory(): DefaultMediaSourceFactory {
        val dataSourceFactory = getDataSourceFactory()

        return DefaultMediaSourceFactory(dataSourceFactory)
    }

    @UnstableApi
    fun getDataSourceFactory(headers: Map<String, String>?): DataSource.Factory {
        // Null or empty headers reuse the plain factory, so no extra interceptor is added.
        if (headers.isNullOrEmpty()) return getDataSourceFactory()

        val client = getHttpClient().newBuilder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder().apply {
                    // addHeader appends rather than replaces, so a key already on the request ends
                    // up with two values.
                    headers.forEach { header ->
                        addHeader(header.key, header.value)
                    }
                }.build()
                chain.proceed(request)
            }
            .build()

        return OkHttpDataSource.Factory(client)
    }

    fun setCustomOkHttpClient(okHttpClient: OkHttpClient): Media3ExoPlayerBalancer {
        if (npawPlugin == null) fallbackClient = okHttpClient
        else npawPlugin.balancer.setCustomOkHttpClient(okHttpClient)

        return this
    }

}
