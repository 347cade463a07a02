package androidx.compose.foundation.gestures

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.isOutOfBounds
import kotlin.jvm.internal.Ref

/**
 * Follows [currentDown] until all pointers are up, a change is consumed or leaves the bounds,
 * keeping [longPress] on the latest change of the tracked pointer.
 */
internal fun awaitLongPress(
    currentDown: Ref.ObjectRef<PointerInputChange>,
    longPress: Ref.ObjectRef<PointerInputChange?>
): suspend AwaitPointerEventScope.() -> Unit = {
    var finished = false
    while (!finished) {
        val mainEvent = awaitPointerEvent(PointerEventPass.Main)
        if (mainEvent.changes.all { it.changedToUpIgnoreConsumed() }) {
            finished = true
        }
        if (mainEvent.changes.any { it.isConsumed || it.isOutOfBounds(size, extendedTouchPadding) }) {
            finished = true
        }

        // Awaiting the Final pass always happens, even if the Main pass already set finished, so
        // each iteration reads two events.
        val finalEvent = awaitPointerEvent(PointerEventPass.Final)
        if (finalEvent.changes.any { it.isConsumed }) {
            finished = true
        }

        // This check runs after the flags above, so pointers are still updated on the last
        // iteration.
        if (isPointerUp(mainEvent, currentDown.element.id)) {
            // the tracked pointer went up: continue with another pressed one, if any
            val newPressed = mainEvent.changes.firstOrNull { it.pressed }
            if (newPressed != null) {
                currentDown.element = newPressed
                longPress.element = newPressed
            } else {
                finished = true
            }
        } else {
            // Becomes null when the tracked pointer has no change in this event.
            longPress.element = mainEvent.changes.firstOrNull { it.id == currentDown.element.id }
        }
    }
}
