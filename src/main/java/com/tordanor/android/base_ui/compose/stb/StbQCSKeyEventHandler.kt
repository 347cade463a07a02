/*
 * Converts Compose key events into edits of the quick channel switch controller's digit input.
 * invoke unwraps the native event and handleNativeKeyEvent chooses a behaviour from classId. For
 * every id, digit keys append their number on key down, and both the down and up events are
 * consumed. With id 0, Delete also removes the last digit and every other key is consumed. With
 * any other id, non-digit keys return false so that other handlers can process them.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.NativeKeyEvent
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_ui.compose.stb.keyboard.isValidKeyForNumberKeyboardCompose

// classId 0 handles the quick channel switch screen; the other ids only accept digits
class StbQCSKeyEventHandler(private val controller: StbQCSController, private val classId: Int) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return handleNativeKeyEvent(event.nativeKeyEvent)
    }

    fun handleNativeKeyEvent(event: NativeKeyEvent): Boolean {
        return when (classId) {
            0 -> {
                if (Key(event.keyCode).isValidKeyForNumberKeyboardCompose()) {
                    // The key-up event is consumed but not acted on, so each press adds its digit
                    // only once.
                    if (KeyEvent(event).type == KeyEventType.KeyDown) controller.inputAdd(event.number.toString())
                    true
                } else if (Key(event.keyCode) == Key.Delete) {
                    if (KeyEvent(event).type == KeyEventType.KeyDown) {
                        // An empty number is left as it is, so Delete on empty input does not
                        // change the state.
                        if (controller.qcsState.value.channelNumber.isNotEmpty()) {
                            val element = controller.qcsState.value.channelNumber.dropLast(1)
                            // Writing a new Input value restarts the screen's wait before the
                            // channel request.
                            controller._qcsState.value = QCSState.Input(element)
                        }
                    }
                    true
                } else true
            }
            // Returning false for non-digit keys lets them pass on to other handlers.
            1, 2 -> {
                if (Key(event.keyCode).isValidKeyForNumberKeyboardCompose()) {
                    if (KeyEvent(event).type == KeyEventType.KeyDown) controller.inputAdd(event.number.toString())
                    true
                } else false
            }
            3 -> {
                if (Key(event.keyCode).isValidKeyForNumberKeyboardCompose()) {
                    if (KeyEvent(event).type == KeyEventType.KeyDown) controller.inputAdd(event.number.toString())
                    true
                } else false
            }
            else -> {
                if (Key(event.keyCode).isValidKeyForNumberKeyboardCompose()) {
                    if (KeyEvent(event).type == KeyEventType.KeyDown) controller.inputAdd(event.number.toString())
                    true
                } else false
            }
        }
    }
}
