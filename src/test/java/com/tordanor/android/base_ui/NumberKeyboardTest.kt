/*
 * Checks both number-keyboard key filters. The Android key-code version accepts 0–9 and numpad
 * digits but rejects D-pad centre and letters. The Compose Key version accepts Five and rejects
 * Back.
 */
package com.tordanor.android.base_ui

import android.view.KeyEvent
import androidx.compose.ui.input.key.Key
import com.tordanor.android.base_ui.compose.stb.keyboard.isValidKeyForNumberKeyboard
import com.tordanor.android.base_ui.compose.stb.keyboard.isValidKeyForNumberKeyboardCompose
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NumberKeyboardTest {
    @Test
    fun onlyDigitKeysCount() {
        assertTrue((KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9).all { isValidKeyForNumberKeyboard(it) })
        assertTrue(isValidKeyForNumberKeyboard(KeyEvent.KEYCODE_NUMPAD_7))
        assertFalse(isValidKeyForNumberKeyboard(KeyEvent.KEYCODE_DPAD_CENTER))
        assertFalse(isValidKeyForNumberKeyboard(KeyEvent.KEYCODE_A))
        assertTrue(Key.Five.isValidKeyForNumberKeyboardCompose())
        assertFalse(Key.Back.isValidKeyForNumberKeyboardCompose())
    }
}
