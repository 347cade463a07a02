package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * A drag callback of the picture-in-picture window and of the notifications over the app; classId
 * says which (5, the notification: dragged, it goes away).
 */
class MobilePipActivityPipNotificationDrag(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        change.consume()
        if (classId == 5) state.value = null
    }
}
