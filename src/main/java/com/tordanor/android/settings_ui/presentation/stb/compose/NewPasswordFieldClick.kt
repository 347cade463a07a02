/*
 * Handles activation of a password field, with classId choosing the keyboard field type and the
 * title resource. A back press deletes the last character of the held string, pushes the result to
 * the keyboard controller, and revalidates. Any other activation opens the keyboard for that
 * field.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController

class NewPasswordFieldClick(
    private val keyboardController: StbKeyboardController,
    private val checkSubmitEnabled: () -> Unit,
    private val showKeyboard: (fieldType: KeyboardFieldType, titleId: Int) -> Unit,
    private val newPasswordString: MutableState<String>,
    private val classId: Int,
) : (Boolean) -> Unit {
    // classId selects the field: 0 new password, 1 confirm password, otherwise old password
    override fun invoke(isBackPressed: Boolean) {
        when (classId) {
            0 -> {
                val fieldType = KeyboardFieldType.NewPassword
                if (isBackPressed) {
                    // dropLast(1) on an empty string returns an empty string, so a back press on
                    // an empty field still pushes an update and revalidates.
                    newPasswordString.value = newPasswordString.value.dropLast(1)
                    // The state is trimmed first so that the controller receives the shortened
                    // text, and validation runs last so its flags see it.
                    keyboardController.updateFieldData(newPasswordString.value, fieldType)
                    checkSubmitEnabled()
                } else {
                    // showKeyboard receives the field type and a string resource id to use as the
                    // keyboard title.
                    showKeyboard(fieldType, R.string.new_password)
                }
            }
            1 -> {
                val fieldType = KeyboardFieldType.ConfirmPassword
                if (isBackPressed) {
                    // Trims the same state passed in as newPasswordString and sends it to the
                    // controller under ConfirmPassword.
                    newPasswordString.value = newPasswordString.value.dropLast(1)
                    keyboardController.updateFieldData(newPasswordString.value, fieldType)
                    checkSubmitEnabled()
                } else {
                    showKeyboard(fieldType, R.string.confirm_password)
                }
            }
            else -> {
                val fieldType = KeyboardFieldType.Password
                if (isBackPressed) {
                    // Trims the same newPasswordString state and sends it under the Password field
                    // type.
                    newPasswordString.value = newPasswordString.value.dropLast(1)
                    keyboardController.updateFieldData(newPasswordString.value, fieldType)
                    checkSubmitEnabled()
                } else {
                    showKeyboard(fieldType, R.string.old_password)
                }
            }
        }
    }
}
