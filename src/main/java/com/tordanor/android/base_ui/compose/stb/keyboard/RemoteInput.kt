package com.tordanor.android.base_ui.compose.stb.keyboard

import android.view.KeyEvent.KEYCODE_0
import android.view.KeyEvent.KEYCODE_9
import android.view.KeyEvent.KEYCODE_NUMPAD_0
import android.view.KeyEvent.KEYCODE_NUMPAD_9
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type

/**
 * True for the digit keys of a remote or keyboard: 0 to 9 on the top row and on the number pad.
 */
fun isValidKeyForNumberKeyboard(keyCode: Int): Boolean =
    keyCode in KEYCODE_0..KEYCODE_9 || keyCode in KEYCODE_NUMPAD_0..KEYCODE_NUMPAD_9

fun Key.isValidKeyForNumberKeyboardCompose(): Boolean = isValidKeyForNumberKeyboard(nativeKeyCode)

/**
 * Takes the remote's Back key: both halves of the press are consumed and onBackPressed runs when
 * the key is released. Other keys pass on.
 */
fun Modifier.remoteInputHandler(onBackPressed: () -> Unit): Modifier = onKeyEvent { event ->
    if (event.key == Key.Back) {
        if (event.type == KeyEventType.KeyUp) onBackPressed()
        true
    } else {
        false
    }
}
