package com.npaw.core.sessions

import com.npaw.shared.core.sessions.Session

/**
 * Manager of an app session with timeout and max duration checking
 * :param: rootSession : root session of the app
 */
open class AppSession(rootSession: CoreSession) : Session(
        rootSession.config,
        rootSession
) {

    companion object {
        /**
         * 120000 ms is two minutes. It is used whenever the config gives no positive session time.
         */
        private const val DEFAULT_SESSION_TIMEOUT_MS = 120000L
        /**
         * 172800000 ms is 48 hours, counted from the first request sent in this session.
         */
        private const val DEFAULT_MAX_DURATION_SESSION_MS = 172800000L
    }

    // Expiration manager
    private val expirationManager: ExpirationManager? = ExpirationManager(
            this,
            sessionTimeoutMs,
            DEFAULT_MAX_DURATION_SESSION_MS
    )

    // The session timeout.
    private val sessionTimeoutMs: Long
        get() {
            // sessionTime is in seconds, so 300 becomes 300000 ms. Zero or a negative value falls
            // back to the default.
            val sessionTime = config.sessionTime
            return if (sessionTime > 0) {
                sessionTime * 1000L
            } else {
                DEFAULT_SESSION_TIMEOUT_MS
            }
        }

    /**
     * Calling this method triggers a check to see if the session was
     * expired since the last update
     */
    override fun getState(): State {
        // Passing the current timeout lets a changed config.sessionTime take effect on the next
        // check.
        expirationManager?.checkExpiration(sessionTimeoutMs)
        return currentState
    }

    /**
     * Returns if the session is active, updating the session if it was expired
     */
    override fun isActive(): Boolean {
        expirationManager?.checkExpiration(sessionTimeoutMs)
        return super.isActive()
    }

    /**
     * Returns if the session is expired, updating the session as well
     */
    override fun isExpired(): Boolean {
        expirationManager?.checkExpiration(sessionTimeoutMs)
        return super.isExpired()
    }

    override fun onRequestSent() {
        expirationManager?.onRequestSent()
    }

}
