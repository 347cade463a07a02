package com.tordanor.android.settings_ui.presentation.stb.compose

/**
 * Reports false when connectionEngine is not set.
 */
suspend fun checkNetworkConnectionByRequestResult(): Boolean {
    return connectionEngine?.checkNetworkConnectionByRequest()
        ?: false
}
