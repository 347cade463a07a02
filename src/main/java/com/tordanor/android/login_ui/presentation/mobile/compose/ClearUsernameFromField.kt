/*
 * Empties the username field by writing a fresh empty TextFieldValue into shared state, which
 * drops any previous selection too.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ClearUsernameFromField(
    val usrNameValue: MutableState<TextFieldValue>,
) : Function0<Unit> {
    override fun invoke() {
        usrNameValue.value = TextFieldValue("")
    }

}
