package com.npaw.core.sessions

import com.npaw.shared.core.sessions.Session

/**
 * Expires the session when no request was sent for timeoutMs, or when maxDurationMs has passed
 * since the first request.
 */
class ExpirationManager(
        private val session: Session,
        private var timeoutMs: Long,
        private var maxDurationMs: Long
) {

    private var lastRequestTime: Long? = null
    private var firstRequestTime: Long? = null
    private var isExpired = false

    /**
     * Checks if the session is expired. This can be updated by checking the
     * time passed since the first event and the last one.
     * It also triggers a state update in the session.
     * :params: timeout : if provided, it replaces the expiration timeout time
     */
    fun checkExpiration(timeout: Long? = null) {
        synchronized(this) {
            timeout?.let { if (it != timeoutMs) { timeoutMs = it } }
            val currentTime = System.currentTimeMillis()
            val lastRTime = lastRequestTime
            val firstRTime = firstRequestTime
            // Before any request both times are null, so a session that never sent anything does
            // not expire here.
            if ((lastRTime != null && currentTime - lastRTime > timeoutMs) ||
                    (firstRTime != null && currentTime - firstRTime > maxDurationMs)) {
                // Nothing in this class clears the flag once it is set.
                isExpired = true
                session.updateState(Session.State.EXPIRED)
            }
        }
    }

    /**
     * Returns whether the session is expired, updating it manually
     */
    fun isExpired(): Boolean {
        checkExpiration()
        return isExpired
    }

    fun onRequestSent() {
        val currentTime = System.currentTimeMillis()
        // Only the first request marks the start of the maximum duration.
        if (firstRequestTime == null) {
            firstRequestTime = currentTime
        }
        synchronized(this) {
            lastRequestTime = currentTime
        }
    }

}
