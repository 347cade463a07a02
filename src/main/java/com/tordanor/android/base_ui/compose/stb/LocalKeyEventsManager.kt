/*
 * Passes Android key events into a shared flow for any collectors and tells the caller whether
 * each event counts as consumed. A coroutine started at construction copies the flow's subscriber
 * count into counts. updateKeyEvent checks that count before it emits.
 */
package com.tordanor.android.base_ui.compose.stb

import android.view.KeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class LocalKeyEventsManager(
    private val coroutineScope: CoroutineScope,
    private val refreshSessionIfNeed: (Boolean) -> Boolean = { false },
    private val isUiBlocked: () -> Boolean = { false },
) {
    private val _keyEventsFlow = MutableSharedFlow<KeyEvent>()
    val keyEventsFlow: SharedFlow<KeyEvent> = _keyEventsFlow
    // Number of active collectors of the key events flow
    var counts: Int = 0

    init {
        coroutineScope.launch(Dispatchers.IO) {
            _keyEventsFlow.subscriptionCount.collectLatest { counter ->
                counts = counter
            }
        }
    }

    // The session callback runs first on every call, even when the UI is blocked. If it returns
    // true, the event is consumed without being emitted. Example: with one collector and a false
    // result, BACK returns true and any other key returns false.
    fun updateKeyEvent(keyEvent: KeyEvent): Boolean {
        val sessionStateReturn = refreshSessionIfNeed.invoke(true)
        if (isUiBlocked.invoke()) return true
        if(counts == 0) {
            return false
        }
        if (!sessionStateReturn) {
            coroutineScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
                _keyEventsFlow.emit(keyEvent)
            }
            // Only the back key is reported as consumed while events are collected
            return if (counts != 0 && keyEvent.keyCode == KeyEvent.KEYCODE_BACK) true else false
        }

        return true
    }
}
