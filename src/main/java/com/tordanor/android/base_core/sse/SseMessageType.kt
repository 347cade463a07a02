/*
 * Enumerates two message kinds, DATA and SYSTEM, with no extra properties.
 */
package com.tordanor.android.base_core.sse

enum class SseMessageType {
    DATA, SYSTEM
}
