/*
 * Handles a click on the login or password field of the set-top-box sign-in form. A close-button
 * click removes the last character from the shared field text and sends the shorter value to the
 * keyboard controller. Any other click opens the keyboard for that field. As a (Boolean) -> Unit
 * it can be passed straight in as a field click callback.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController

internal class FieldClickHandler(
    private val keyboardController: StbKeyboardController,
    private val showKeyboard: (
        fieldType: KeyboardFieldType,
        titleRes: Int,
        placeholderRes: Int,
    ) -> Unit,
    private val fieldString: MutableState<String>,
    private val isPasswordField: Boolean,
) : (Boolean) -> Unit {

    override fun invoke(isCloseButton: Boolean) {
        if (isPasswordField) {
            val password = KeyboardFieldType.Password
            if (isCloseButton) {
                // dropLast(1) on empty text returns it empty, so a close click on a blank field
                // still syncs an empty value.
                fieldString.value = fieldString.value.dropLast(1)
                keyboardController.updateFieldData(fieldString.value, password)
            } else {
                showKeyboard.invoke(
                    password,
                    R.string.password,
                    R.string.enter_password,
                )
            }
        } else {
            val login = KeyboardFieldType.Login
            if (isCloseButton) {
                fieldString.value = fieldString.value.dropLast(1)
                keyboardController.updateFieldData(fieldString.value, login)
            } else {
                // The login field passes the same string resource as both title and placeholder.
                showKeyboard.invoke(
                    login,
                    R.string.username_email_placeholder,
                    R.string.username_email_placeholder,
                )
            }
        }
    }
}
