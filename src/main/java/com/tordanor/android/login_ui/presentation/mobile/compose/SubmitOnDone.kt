/*
 * Keyboard handler that submits the current username and password text, but only when the shared
 * submit-enabled flag is true at the moment the key is pressed.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class SubmitOnDone(
    val isSubmitEnabled: MutableState<Boolean>,
    val submitClick: (Context, String, String) -> Unit,
    val context: Context,
    val usrNameValue: MutableState<TextFieldValue>,
    val passwordValue: MutableState<TextFieldValue>,
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(keyboardAction: KeyboardActionScope) {
        // When the flag is false the key press does nothing, so submitting from the keyboard
        // follows the same enabled state as the submit control.
        if (isSubmitEnabled.value) {
            submitClick.invoke(context, usrNameValue.value.text, passwordValue.value.text)
        }
    }

}
