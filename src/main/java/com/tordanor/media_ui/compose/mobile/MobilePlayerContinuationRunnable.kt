/*
 * Wraps a cancellable continuation in a Runnable that, when run, hands it to
 * updateChoreographerAndPostFrameCallback.
 */
package com.tordanor.media_ui.compose.mobile

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.android.updateChoreographerAndPostFrameCallback

internal class MobilePlayerContinuationRunnable(
    private val continuation: CancellableContinuation<Unit>,
) : Runnable {
    override fun run() {
        updateChoreographerAndPostFrameCallback(continuation)
    }
}
