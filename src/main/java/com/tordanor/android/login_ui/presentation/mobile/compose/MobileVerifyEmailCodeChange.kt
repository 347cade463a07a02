/*
 * Handles each edit of the code field: it hides any error toast, keeps the new text unless it is
 * longer than 80 characters, and then recomputes whether submitting is allowed.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue

internal class MobileVerifyEmailCodeChange(
    private val hideErrorToast: () -> Unit,
    private val isSubmitEnable: MutableState<Boolean>,
    private val codeValue: MutableState<TextFieldValue>,
    private val codeErrorState: State<Boolean>,
    private val isAlwaysDisableSubmit: State<Boolean>,
    private val isSpamDisableSubmit: State<Boolean>
) : ((TextFieldValue) -> Unit) {
    override fun invoke(newValue: TextFieldValue) {
        hideErrorToast()
        // input longer than 80 characters is ignored
        if (80 >= newValue.text.length) codeValue.value = newValue
        // Submission is enabled only when there is no code error, the kept text is non-empty and
        // neither disable flag is set; for example, an 81-character paste leaves the old text in
        // place, and the check runs on that old text.
        isSubmitEnable.value =
            !codeErrorState.value &&
                    codeValue.value.text.isNotEmpty() &&
                    !isAlwaysDisableSubmit.value &&
                    !isSpamDisableSubmit.value
    }
}
