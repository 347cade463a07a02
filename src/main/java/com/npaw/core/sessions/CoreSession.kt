/*
 * Fetches the session config from a FastDataService in the background and moves the session from
 * INIT to READY once a config with a non-empty token arrives. A fetch starts only from INIT, only
 * after retryInterval has passed and only when no other fetch is running. A failed or tokenless
 * reply leaves the state at INIT, so a later init() call can retry.
 */
package com.npaw.core.sessions

import com.npaw.core.consumers.nqs.fastdata.FastDataService
import com.npaw.shared.core.sessions.Session

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Manager of a session using the given service to fetch the session
 * :param: fastDataService : service used to request the session config
 */
class CoreSession(
        private val fastDataService: FastDataService,
        private val retryInterval: Long = 1000L
) : Session(
        fastDataService.getDefaultFastDataConfig(),
        null
) {

    /**
     * Time the last fetch started; starting at zero lets the first call pass the interval check.
     */
    private var lastRequestTime = 0L
    private val isRequestingConfig = AtomicBoolean(false)

    init {
        init()
    }

    private fun requestConfig() {
        val currentTime = System.currentTimeMillis()
        // With retryInterval 1000 and a fetch started at 5000, a call at 5600 is skipped and one
        // at 6000 proceeds; compareAndSet lets one caller through until invokeOnCompletion clears
        // the flag, on success or failure.
        if (currentState == State.INIT &&
            currentTime - lastRequestTime >= retryInterval &&
            isRequestingConfig.compareAndSet(false, true)
        ) {
            lastRequestTime = currentTime
            val coroutineScope = CoroutineScope(Dispatchers.IO)
            coroutineScope.launch {
                try {
                    val fastDataData = fastDataService.requestConfig()

                    if (fastDataData.token.isNullOrEmpty()) {
                        updateState(newState = State.INIT)
                    } else {
                        config = fastDataData
                        // The new config is applied in any case, but the state moves to READY only
                        // if it is still INIT.
                        if (getState() == State.INIT) {
                            updateState(newState = State.READY)
                        }

                    }
                } catch (e: Exception) {
                    updateState(newState = State.INIT)
                }
            }.invokeOnCompletion { throwable ->
                isRequestingConfig.set(false)
            }
        }
    }

    override fun init() {
        requestConfig()
    }
}
