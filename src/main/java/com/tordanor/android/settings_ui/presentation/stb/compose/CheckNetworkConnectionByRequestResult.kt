package com.tordanor.android.settings_ui.presentation.stb.compose

import okio.Utf8

/**
 * Reports false when Utf8.connectionEngine is not set.
 */
suspend fun checkNetworkConnectionByRequestResult(): Boolean {
    return Utf8.connectionEngine?.checkNetworkConnectionByRequest()
        ?: false
}
