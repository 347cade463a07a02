/*
 * Text-change handler for the username field that hides any shown error before storing the new
 * value with its selection.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class UsernameFieldValueChange(
    val hideErrorToastLambda: () -> Unit,
    val usrNameValue: MutableState<TextFieldValue>,
) : Function1<TextFieldValue, Unit> {
    override fun invoke(value: TextFieldValue) {
        hideErrorToastLambda.invoke()
        usrNameValue.value = value
    }
}
