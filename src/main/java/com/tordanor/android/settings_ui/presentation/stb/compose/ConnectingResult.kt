package com.tordanor.android.settings_ui.presentation.stb.compose

import java.net.URL

/**
 * Reports false when systemProvider is not set.
 */
suspend fun connectingResult(
    serverHost: String,
    serverUrl: URL,
): Boolean {
    return systemProvider?.let { it.pingConnectionForSure(serverHost, serverUrl) == null }
        ?: false
}
