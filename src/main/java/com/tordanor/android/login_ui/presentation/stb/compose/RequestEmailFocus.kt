/*
 * Reads the email from the STB keyboard once the keyboard is hidden and checks it against
 * emailMatcher. It then updates the error and submit-enable state and, after one frame, moves
 * focus to the submit button or back to the email input.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import kotlinx.coroutines.android.awaitFrame
import java.util.regex.Pattern

// Takes the entered email from the keyboard, validates it and moves focus after the next frame.
suspend fun requestEmailFocus(
        keyboardController: StbKeyboardController,
        keyboardFieldType: KeyboardFieldType.Email,
        emailMatcher: Pattern,
        submitButtonRequester: FocusRequester,
        emailInputRequester: FocusRequester,
        isKeyboardVisible: State<Boolean>,
        emailString: MutableState<String>,
        emailErrorState: MutableState<Boolean>,
        isAlwaysDisableSubmit: MutableState<Boolean>,
        isSubmitEnable: MutableState<Boolean>
) {
    if (!isKeyboardVisible.value) {
        emailString.value = keyboardController.getDataByFieldType(keyboardFieldType)
        // Empty input is not flagged as an error; text is only invalid when it is non-empty and
        // the pattern fails.
        emailErrorState.value = if (emailString.value.isNotEmpty()) {
            !emailMatcher.matcher(emailString.value).matches()
        } else false
        // Example: empty text gives no error but leaves submit off, so focus returns to the input.
        // An address that matches enables submit unless isAlwaysDisableSubmit is set.
        isSubmitEnable.value = !emailErrorState.value && emailString.value.isNotEmpty() && !isAlwaysDisableSubmit.value
        if (!isSubmitEnable.value) {
            awaitFrame()
            saveRequest(emailInputRequester)
        } else {
            awaitFrame()
            saveRequest(submitButtonRequester)
        }
    }
}
