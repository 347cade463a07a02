package com.tordanor.android.settings_ui.presentation.stb.compose

import java.net.URL

import okio.Utf8

/**
 * Reports false when Utf8.systemProvider is not set.
 */
suspend fun connectingResult(
    serverHost: String,
    serverUrl: URL,
): Boolean {
    return Utf8.systemProvider?.pingConnectionForSure(serverHost, serverUrl)
        ?: false
}
