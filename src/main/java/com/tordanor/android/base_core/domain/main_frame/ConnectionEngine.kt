package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Event

/**
 * Checks that the server answers (network details screen) and reports the result as an event.
 */
class ConnectionEngine(
    private val repository: MainFrameRepository,
    private val onEvent: suspend (Event) -> Unit,
) {
    suspend fun checkConnection() {
        val error = AppConfigProvider.config.checkConnection(repository.currentServerURL, repository.currentServerHost)
        onEvent(ConnectionCheckedEvent(error == null, error))
    }

    /**
     * Whether the server answers a request, for the STB network check, which shows it at once.
     */
    suspend fun checkNetworkConnectionByRequest(): Boolean =
        AppConfigProvider.config.checkConnection(repository.currentServerURL, repository.currentServerHost) == null

    /**
     * isConnected when the server answered; error what failed otherwise.
     */
    data class ConnectionCheckedEvent(val isConnected: Boolean, val error: Throwable?) : Event
}
