// Stand-in for com.npaw:plugin (not served here): the CDN balancer side of the NPAW plugin.
package com.npaw.balancer

import com.npaw.shared.extensions.Log
import okhttp3.Interceptor
import okhttp3.OkHttpClient

abstract class NPAWBalancer {
    internal val balancerInstance = Balancer()
}

/**
 * Balances media requests across CDNs. With no NPAW backend to pick a CDN, every request goes to the
 * host it names; the balancer logs each one with its response code.
 */
class Balancer internal constructor() {
    private val interceptor = Interceptor { chain ->
        val request = chain.request()
        chain.proceed(request).also { response -> Log.balancer.debug("${request.url} -> ${response.code}") }
    }

    /** The client the player's requests go through, or null before a client is given. */
    @Volatile
    var client: OkHttpClient? = null
        private set

    /** Takes [okHttpClient] as the base of [client]. */
    fun setCustomOkHttpClient(okHttpClient: OkHttpClient) {
        client = okHttpClient.newBuilder().addInterceptor(interceptor).build()
    }
}
