/*
 * Click handler that reads the current user name and password from two shared field states and
 * passes both, with the stored context, to the submit callback.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class CredentialSubmitClick(
    private val submitClick: (Context, String, String) -> Unit,
    private val context: Context,
    private val usrNameValue: MutableState<TextFieldValue>,
    private val passwordValue: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        // The text is read when the click happens, so the values typed most recently are the ones
        // sent.
        val userName = usrNameValue.value.annotatedString.text
        val userPassword = passwordValue.value.annotatedString.text
        submitClick(context, userName, userPassword)
    }
}
