/*
 * Opens the full keyboard for the given field with the given title and hint string resources; its
 * function type matches the showKeyboard parameter of FieldClickHandler.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType

internal class ShowKeyboardHandler(
    private val keyboardController: StbKeyboardController,
) : (KeyboardFieldType, Int, Int) -> Unit {

    override fun invoke(fieldType: KeyboardFieldType, titleRes: Int, placeholderRes: Int) {
        keyboardController.setupAndShowKeyboard(
            keyboardType = KeyboardType.FULL,
            activeFieldType = fieldType,
            keyboardLabelText = titleRes,
            keyboardHintText = placeholderRes,
        )
    }
}
