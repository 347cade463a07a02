/*
 * Holds the on-screen keyboard's observable configuration and the text for each field type.
 * setupAndShowKeyboard replaces the whole state with a visible configuration, and
 * updateKeyboardVisibility copies it back with isVisible set to false. Field text is kept in a
 * separate map of MutableState, and each entry is created on first access. Callers read
 * keyboardState to draw the keyboard and read or write text through the field-type methods.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType

class StbKeyboardController {

    /**
     * The keyboard starts hidden, with label and hint set to 0 and a confirm action that does
     * nothing.
     */
    private val _keyboardState = mutableStateOf(
        StbKeyboardState(
            keyboardType = KeyboardType.FULL,
            activeFieldType = KeyboardFieldType.PID,
            isVisible = false,
            keyboardLabelText = 0,
            keyboardHintText = 0,
            maxStringLength = null
        ) {}
    )

    /**
     * This exposes the same MutableState object as the private field, so callers can also assign
     * to it.
     */
    val keyboardState = _keyboardState

    /**
     * Only the initial field type has an entry. Other fields get one on their first read or update.
     */
    private val fieldValues: MutableMap<KeyboardFieldType, MutableState<String>> =
        mutableMapOf(keyboardState.value.activeFieldType to mutableStateOf(""))

    /**
     * Always sets isVisible to true and maxStringLength to null. Field text is left as it was, so
     * a field keeps its earlier value when the keyboard opens again.
     */
    fun setupAndShowKeyboard(
        keyboardType: KeyboardType,
        activeFieldType: KeyboardFieldType,
        keyboardLabelText: Int,
        keyboardHintText: Int,
        additionalConfirmAction: (String) -> Unit = {}
    ) {
        _keyboardState.value = StbKeyboardState(
            keyboardType = keyboardType,
            activeFieldType = activeFieldType,
            isVisible = true,
            keyboardLabelText = keyboardLabelText,
            keyboardHintText = keyboardHintText,
            maxStringLength = null,
            additionalConfirmAction = additionalConfirmAction
        )
    }

    /**
     * Because of getOrPut, reading an unknown field stores an empty entry for it instead of just
     * returning a default.
     */
    fun getDataByFieldType(fieldType: KeyboardFieldType): String =
        fieldValues.getOrPut(fieldType) { mutableStateOf("") }.value

    fun updateFieldData(string: String, activeFieldType: KeyboardFieldType) {
        // This writes into the existing state object, so a holder of that MutableState sees the new
        // text.
        fieldValues.getOrPut(activeFieldType) { mutableStateOf("") }.value = string
    }

    /**
     * This only hides the keyboard. Every other property, including maxStringLength and the
     * confirm action, is copied from the current state.
     */
    fun updateKeyboardVisibility() = with(keyboardState) {
        _keyboardState.value = StbKeyboardState(
            keyboardType = value.keyboardType,
            activeFieldType = value.activeFieldType,
            isVisible = false,
            keyboardLabelText = value.keyboardLabelText,
            keyboardHintText = value.keyboardHintText,
            value.maxStringLength,
            value.additionalConfirmAction
        )
    }
}
