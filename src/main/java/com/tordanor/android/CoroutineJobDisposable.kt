/*
 * Cancels a coroutine job when its DisposableEffect is disposed, and skips the cancel call if the
 * job is already cancelled.
 */
package com.tordanor.android

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

class CoroutineJobDisposable(private val request: Job) : DisposableEffectResult {
    override fun dispose() {
        if (!request.isCancelled) {
            request.cancel()
        }
    }
}
