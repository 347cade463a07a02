package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Passes the keys a rows screen does not handle itself on to the row that holds the focus.
 */
class StbKeyEventsEngine(private val scope: CoroutineScope) {
    private val events = MutableSharedFlow<KeyEvent>(extraBufferCapacity = 10)

    fun sharedEvents(): SharedFlow<KeyEvent> = events

    fun postEvent(keyEvent: KeyEvent) {
        if (!events.tryEmit(keyEvent)) scope.launch { events.emit(keyEvent) }
    }
}

/**
 * The controller of the rows screen being drawn, null outside one.
 */
val LocalVerticalRowsController = compositionLocalOf<StbRowsVerticalComponentController?> { null }
