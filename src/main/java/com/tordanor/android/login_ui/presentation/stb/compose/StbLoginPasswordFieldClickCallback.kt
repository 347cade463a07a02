/*
 * Handles a click or backspace on a password field: classId 0 selects the Password field type, and
 * any other value selects ConfirmPassword. Backspace trims newPasswordString, stores the result in
 * the keyboard controller and rechecks submit; otherwise showKeyboard opens the keyboard for that
 * field type, with the same string id passed twice.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController

internal class StbLoginPasswordFieldClickCallback(
    private val classId: Int,
    private val keyboardController: StbKeyboardController,
    private val checkSubmitEnabled: () -> Unit,
    private val showKeyboard: (KeyboardFieldType, Int, Int) -> Unit,
    private val newPasswordString: MutableState<String>,
) : (Boolean) -> Unit {
    override fun invoke(isBackspace: Boolean) {
        when (classId) {
            0 -> {
                val fieldType = KeyboardFieldType.Password
                if (isBackspace) {
                    // dropLast(1) on empty text returns empty text, so extra backspaces only
                    // repeat the update.
                    newPasswordString.value = newPasswordString.value.dropLast(1)
                    keyboardController.updateFieldData(newPasswordString.value, fieldType)
                    checkSubmitEnabled()
                } else {
                    showKeyboard(fieldType, co.appmastery.karostream.R.string.new_password, co.appmastery.karostream.R.string.new_password)
                }
            }

            else -> {
                val fieldType = KeyboardFieldType.ConfirmPassword
                if (isBackspace) {
                    // This branch also edits the newPasswordString state it was given, storing the
                    // trimmed text under ConfirmPassword.
                    newPasswordString.value = newPasswordString.value.dropLast(1)
                    keyboardController.updateFieldData(newPasswordString.value, fieldType)
                    checkSubmitEnabled()
                } else {
                    showKeyboard(fieldType, co.appmastery.karostream.R.string.confirm_password, co.appmastery.karostream.R.string.confirm_password)
                }
            }
        }
    }
}
