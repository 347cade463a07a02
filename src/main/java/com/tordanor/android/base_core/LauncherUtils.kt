/*
 * Network readiness helpers: two suspend loops poll a SystemProvider once per second until the
 * network (or the network plus a named server) responds or a deadline passes, and a blocking call
 * checks a URL's HTTP status. The server-check deadline is longer on devices MagicDevicesUtils
 * identifies as SPA210.
 */
package com.tordanor.android.base_core

import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.qa.SPlog
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object LauncherUtils {
    private const val DELAY_TIME_BETWEEN_PINGS = 1000L
    private const val MAX_AWAIT_TIME_FOR_PING = 5000
    private const val MAX_AWAIT_TIME_FOR_PING_SDMC = 27000
    /**
     * 27000 + 8000 = 35000, which is longer than the longest ping wait.
     */
    const val MAX_BREAK_TIME_FOR_PING = MAX_AWAIT_TIME_FOR_PING_SDMC + 8000

    private val maxAwaitTimeBeforePing: Int
        private get() = if (MagicDevicesUtils.isTordanorSPA210()) MAX_AWAIT_TIME_FOR_PING_SDMC else MAX_AWAIT_TIME_FOR_PING

    /**
     * Waits at most about MAX_AWAIT_TIME_FOR_PING on any device. It sleeps before each check, so
     * it pauses at least one second even when the network is already up, and it returns silently
     * on timeout.
     */
    suspend fun delayWhileNoConnection(provider: SystemProvider) {
        val endSecond = System.currentTimeMillis() + MAX_AWAIT_TIME_FOR_PING
        while (System.currentTimeMillis() < endSecond) {
            delay(DELAY_TIME_BETWEEN_PINGS)
            if (provider.isNetworkAvailable()) {
                break
            }
        }
    }

    /**
     * Blocks the caller until the request finishes on the IO dispatcher. Any exception, including
     * a malformed URL, yields false, and an opened connection is disconnected in every case.
     */
    fun urlValidation(url: String): Boolean {

        return runBlocking {
            withContext(Dispatchers.IO) {

                var connection: HttpURLConnection? = null
                var response = false

                try {
                    val u = URL(url)
                    connection = u.openConnection() as HttpURLConnection
                    connection.connect()

                    SPlog.d("SetplCast", "${connection.getResponseCode()}")
                    val code: Int = connection.getResponseCode()

                    if (code in 200..300) {
                        response = true
                    }
                } catch (e: Exception) {
                    SPlog.d("SetplCast", "$e")
                } finally {
                    if (connection != null) {
                        connection.disconnect()
                    }
                }

                response
            }
        }

    }

    suspend fun delayWhileNoConnection(provider: SystemProvider, serverName: String, url: URL): Boolean {
        // The deadline is tested before each sleep, so the last probe can start near the deadline;
        // with 5000 ms, up to about five probes run before false is returned.
        val endSecond = System.currentTimeMillis() + maxAwaitTimeBeforePing
        while (true) {
            if (System.currentTimeMillis() >= endSecond) {
                return false
            }
            SPlog.d("UtilsCore", " System.currentTimeMillis() ${System.currentTimeMillis()} endSecond $endSecond")
            delay(DELAY_TIME_BETWEEN_PINGS)
            // Short-circuit && means the server is probed only when the network reports available.
            if (provider.isNetworkAvailable() && provider.isServerConnectionCheck(url, serverName)) {
                return true
            }
        }
    }
}
