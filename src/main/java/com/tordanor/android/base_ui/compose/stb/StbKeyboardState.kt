/*
 * Immutable snapshot of the keyboard configuration. Data class equality compares the confirm
 * lambda by reference.
 */
package com.tordanor.android.base_ui.compose.stb

import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType

data class StbKeyboardState(
    val keyboardType: KeyboardType,
    val activeFieldType: KeyboardFieldType,
    val isVisible: Boolean,
    val keyboardLabelText: Int,
    val keyboardHintText: Int,
    val maxStringLength: Int?,
    val additionalConfirmAction: (String) -> Unit
)
