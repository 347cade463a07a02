/*
 * Click handler that empties the shared user name field state by replacing its value with a blank
 * TextFieldValue.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ClearUsrNameClick(
    private val usrNameValue: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        usrNameValue.value = TextFieldValue(text = "")
    }
}
