/*
 * Holds the state of the new-password form and hands it, with the keyboard openers for both
 * fields, to StbLoginChangePasswordContent; the returned function is then called with whether an
 * error is showing. The two texts start from what the shared keyboard controller holds for the
 * Password and ConfirmPassword fields, so a value typed earlier in the sign-in shows again.
 * checkSubmitEnabled recomputes the mismatch flag and the submit flag from the current texts; the
 * flags change only when it is called.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import kotlin.reflect.KFunction1

/**
 * The last step of a forgotten password on the STB: the new password twice (StbLoginChangePasswordContent
 * on the keyboard's Password and ConfirmPassword buffers). Submit is on once the new password is given
 * and the confirmation matches it; a confirmation that differs is marked.
 */
@Composable
fun StbLoginChangePasswordScreen(
    action: KFunction1<StbLoginScreenAction, Unit>,
    errorBlock: LoginStateErrorBlock?,
) {
    val keyboardController = LocalStbKeyboardController.current
    val newPasswordInputRequester = remember { FocusRequester() }
    val confirmPasswordInputRequester = remember { FocusRequester() }
    val submitButtonRequester = remember { FocusRequester() }
    // Remembered without keys: later changes in the controller's buffers do not refresh these
    // values by themselves.
    val newPasswordString = remember { mutableStateOf(keyboardController.getDataByFieldType(KeyboardFieldType.Password)) }
    val confirmPasswordString = remember { mutableStateOf(keyboardController.getDataByFieldType(KeyboardFieldType.ConfirmPassword)) }
    val newPasswordErrorState = remember { mutableStateOf(false) }
    val confirmPasswordErrorState = remember { mutableStateOf(false) }
    val isSubmitEnable = remember { mutableStateOf(false) }
    // Keyed on errorBlock: a new block from the caller replaces the shown error. Clearing it
    // locally, through the lambda passed below, lasts until the caller sends a different block.
    val errorState = remember(errorBlock) { mutableStateOf(errorBlock) }
    // derivedStateOf lets readers recompose only when the keyboard's visibility changes, not on
    // every other change to the keyboard state.
    val isKeyboardVisible = remember { derivedStateOf { keyboardController.keyboardState.value.isVisible } }
    // Examples: new "abc" with confirmation "ab" marks the mismatch and keeps submit off. An empty
    // confirmation marks nothing and keeps submit off. Both "abc" marks nothing and turns submit
    // on. Both empty keeps submit off.
    val checkSubmitEnabled = {
        confirmPasswordErrorState.value = confirmPasswordString.value.isNotEmpty() && confirmPasswordString.value != newPasswordString.value
        isSubmitEnable.value = newPasswordString.value.isNotEmpty() && confirmPasswordString.value == newPasswordString.value
    }
    // The last two lambdas open the full keyboard on the Password or ConfirmPassword buffer, each
    // with its own label; both use the enter_password hint.
    StbLoginChangePasswordContent(
        errorState.value,
        action,
        { errorState.value = null },
        newPasswordInputRequester,
        confirmPasswordInputRequester,
        submitButtonRequester,
        isKeyboardVisible,
        keyboardController,
        checkSubmitEnabled,
        newPasswordString,
        confirmPasswordString,
        newPasswordErrorState,
        confirmPasswordErrorState,
        isSubmitEnable,
        { keyboardController.setupAndShowKeyboard(KeyboardType.FULL, KeyboardFieldType.Password, R.string.new_password, R.string.enter_password) },
        { keyboardController.setupAndShowKeyboard(KeyboardType.FULL, KeyboardFieldType.ConfirmPassword, R.string.confirm_password, R.string.enter_password) },
    )(errorState.value != null)
}
