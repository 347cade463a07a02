/*
 * Enumerates exactly three event kinds: PING, CLOSE and RECONNECT.
 */
package com.tordanor.android.base_core.sse

enum class SseEventType {
    PING, CLOSE, RECONNECT
}
