/*
 * Copies the text of the three password fields from the on-screen keyboard controller into Compose
 * state, but only once the keyboard is hidden. It then runs checkSubmitEnabled and moves focus to
 * the first field that is empty or flagged as an error. If no field qualifies, focus goes to the
 * submit button when it is enabled.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import kotlinx.coroutines.android.awaitFrame

suspend fun changePasswordFocusEffect(
    keyboardController: StbKeyboardController,
    checkSubmitEnabled: () -> Unit,
    oldPasswordInputRequester: FocusRequester,
    newPasswordInputRequester: FocusRequester,
    confirmPasswordInputRequester: FocusRequester,
    submitButtonRequester: FocusRequester,
    isKeyboardVisible: State<Boolean>,
    oldPasswordString: MutableState<String>,
    newPasswordString: MutableState<String>,
    confirmPasswordString: MutableState<String>,
    oldPasswordErrorState: MutableState<Boolean>,
    newPasswordErrorState: MutableState<Boolean>,
    confirmPasswordErrorState: MutableState<Boolean>,
    isSubmitBtnEnabled: MutableState<Boolean>,
) {
    // While the keyboard is visible, no state is copied and no focus is requested.
    if (isKeyboardVisible.value) return
    oldPasswordString.value = keyboardController.getDataByFieldType(KeyboardFieldType.Password)
    newPasswordString.value = keyboardController.getDataByFieldType(KeyboardFieldType.NewPassword)
    confirmPasswordString.value = keyboardController.getDataByFieldType(KeyboardFieldType.ConfirmPassword)

    // This must run after the three copies and before the when, because the branches read the
    // error flags and the enabled flag that it recomputes.
    checkSubmitEnabled()
    when {
        // Branches are tested top to bottom and the first match wins. For example, a valid old
        // password, an empty new one and a mismatched confirm move focus to the new password
        // field.
        oldPasswordString.value.isEmpty() || oldPasswordErrorState.value -> {
            // Suspends until the next frame before the focus request is saved.
            awaitFrame()
            saveRequest(oldPasswordInputRequester)
        }
        newPasswordString.value.isEmpty() || newPasswordErrorState.value -> {
            awaitFrame()
            saveRequest(newPasswordInputRequester)
        }
        confirmPasswordString.value.isEmpty() || confirmPasswordErrorState.value -> {
            awaitFrame()
            saveRequest(confirmPasswordInputRequester)
        }
        isSubmitBtnEnabled.value -> {
            awaitFrame()
            saveRequest(submitButtonRequester)
        }
        else -> {}
    }
}
