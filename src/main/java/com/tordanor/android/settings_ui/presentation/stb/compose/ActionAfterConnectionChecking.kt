/*
 * Runs the two-step connection diagnostic and reports each stage through the diagnosticFinished
 * callback. When connect is true, it first reports INTERNET_ON with false. It then pings the
 * server on the IO dispatcher, and only if the ping succeeds does it send a request check before
 * the final report with true.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import android.content.res.Resources

import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun actionAfterConnectionChecking(
    connect: Boolean,
    diagnosticFinished: (Resources, CheckResults, Boolean) -> Unit,
    res: Resources,
    serverHost: String,
    serverUrl: URL,
) {
    var connectionRes: Boolean
    var serverRes: Boolean
    if (connect) {
        diagnosticFinished(
            res,
            CheckResults.INTERNET_ON,
            false,
        )

        withContext(Dispatchers.IO) {
            connectionRes = connectingResult(serverHost, serverUrl)
        }

        // Example: connect true and a failed ping give INTERNET_ON(false) and then
        // SERVER_FAIL(true), and the request check is skipped.
        if (connectionRes) {
            withContext(Dispatchers.IO) {
                serverRes = checkNetworkConnectionByRequestResult()
            }
            diagnosticFinished(
                res,
                if (serverRes) {
                    CheckResults.SERVER_OK
                } else {
                    CheckResults.SERVER_ERROR
                },
                true,
            )
        } else {
            diagnosticFinished(
                res,
                CheckResults.SERVER_FAIL,
                true,
            )
        }
    } else {
        diagnosticFinished(
            res,
            CheckResults.INTERNET_OFF,
            true,
        )
    }
}
