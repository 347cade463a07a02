/*
 * Click handler that passes the context and the current plain text of the username and password
 * fields to the submit callback, reading both at click time.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class SubmitClick(
    val submitClick: (Context, String, String) -> Unit,
    val context: Context,
    val usrNameValue: MutableState<TextFieldValue>,
    val passwordValue: MutableState<TextFieldValue>,
) : Function0<Unit> {
    override fun invoke() {
        submitClick.invoke(context, usrNameValue.value.text, passwordValue.value.text)
    }
}
