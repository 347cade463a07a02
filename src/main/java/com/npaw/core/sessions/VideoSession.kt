package com.npaw.core.sessions

import com.npaw.shared.core.sessions.Session

/**
 * Manager of a [viewId] session with timeout and max duration checking
 * :param: rootSession : root session
 */
open class VideoSession(
        val viewId: Long,
        rootSession: Session
) : Session(
        rootSession.config,
        rootSession
) {

    companion object {
        /**
         * 120000 ms is two minutes of inactivity. It is used when config.sessionTime is not
         * positive.
         */
        private const val DEFAULT_SESSION_TIMEOUT_MS = 120000L
        /**
         * 86400000 ms is 24 hours, counted from the first request of this view.
         */
        private const val DEFAULT_MAX_DURATION_SESSION_MS = 86400000L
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
            val sessionTime = config.sessionTime
            return if (sessionTime > 0) {
                // Seconds to milliseconds, so 60 gives 60000.
                sessionTime * 1000L
            } else {
                DEFAULT_SESSION_TIMEOUT_MS
            }
        }

    /**
     * Returns a value identifying the session
     */
    override fun getValue(): String {
        // Joins root, as the string template renders it, with viewId and an underscore. A root
        // rendered as "abc" with viewId 3 gives "abc_3".
        return "${root}_$viewId"
    }

    /**
     * Calling this method triggers a check to see if the session was
     * expired since the last update
     */
    override fun getState(): State {
        // Re-checks expiration against the timeout from the current config before reporting the
        // state.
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

    /**
     * Each request restarts the inactivity window, and the first one also starts the maximum
     * duration.
     */
    override fun onRequestSent() {
        expirationManager?.onRequestSent()
    }

}
