/*
 * Runs tap and drag detection side by side on one pointer-input scope, and each detector hands the
 * shared state to a callback object picked by a numeric id.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.tordanor.media_ui.compose.mobile.MobilePipActivityPipNotificationDrag
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Listens for tap and drag gestures on the notification; a tap clears it.
 */
internal suspend fun PointerInputScope.observeNotificationGestures(state: MutableState<Any?>) {
    // coroutineScope suspends until both child detectors end, and cancelling the caller cancels
    // both of them.
    coroutineScope {
        launch {
            // Id 0 selects the NotificationStateCallback branch that sets the state to null
            // whatever the tap offset.
            detectTapGestures(
                onTap = NotificationStateCallback(state, 0)
            )
        }
        launch {
            detectDragGestures(
                onDrag = MobilePipActivityPipNotificationDrag(state, 5)
            )
        }
    }
}
