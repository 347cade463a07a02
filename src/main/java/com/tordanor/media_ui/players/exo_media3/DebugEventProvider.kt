/*
 * Publishes debug events to collectors through a shared flow, emitting from its own coroutine
 * scope so callers need not suspend.
 */
package com.tordanor.media_ui.players.exo_media3

import com.tordanor.android.base_core.domain.DefaultDomainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class DebugEventProvider {

    private val scope = DefaultDomainScope()

    private val _debugEventFlow = MutableSharedFlow<DebugEvent>()
    val debugEventFlow = _debugEventFlow

    fun sendDebugEvent(color: Int?, text: String, isShow: Boolean) {
        // The flow keeps no replay, so an event sent while nothing collects is dropped.
        if (isShow) scope.launch {
            _debugEventFlow.emit(DebugEvent(text, color))
        }
    }

}
