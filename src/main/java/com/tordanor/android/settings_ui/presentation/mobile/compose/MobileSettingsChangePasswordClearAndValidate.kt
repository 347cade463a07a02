/*
 * Serves as the clear action for one password field: it empties whichever TextFieldValue state it
 * was given and recomputes the shared submit flag from the three error flags.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

// Clears one password field and re-evaluates whether submitting is allowed.
class MobileSettingsChangePasswordClearAndValidate(
    private val oldPasswordString: MutableState<TextFieldValue>,
    private val submitEnabled: MutableState<Boolean>,
    private val isErrorNewPsw: MutableState<Boolean>,
    private val isErrorOldPsw: MutableState<Boolean>,
    private val isErrorConfirmPsw: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        oldPasswordString.value = TextFieldValue("")
        // Clearing leaves every error flag as it was, including this field's own, so the result
        // reflects the fields' last validation and not the now empty text.
        submitEnabled.value = isAllInputsValid(isErrorNewPsw, isErrorOldPsw, isErrorConfirmPsw)
    }
}
