/*
 * Runs the forgotten-password flow on the set-top box login by picking one of three screens
 * (reset, verify or change password) from a step held in local state. On first composition, the
 * step, the error block and the internal error are copied from the incoming domain state. They are
 * copied again whenever a new state arrives. The verify screen's try-again callback restores the
 * step from the latest state and clears the error. Entering the reset or change-password step
 * blanks the matching keyboard fields once, so earlier input does not carry over.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType

import kotlin.reflect.KFunction1

@Composable
fun StbLoginForgotPasswordScreen(
        onActionFunc: KFunction1<StbLoginScreenAction, Unit>,
        state: LoginDomainState.ForgotPassword
) {
    val loginStateErrorBlock = remember {
        mutableStateOf<LoginStateErrorBlock?>(state.loginStateErrorBlock)
    }
    val internalErrorBlock = remember {
        mutableStateOf<InternalErrorResult?>(state.loginStateErrorBlock?.internalError)
    }
    val forgotPasswordState = remember {
        mutableStateOf(state.passwordState)
    }

    val languageController = LocalStbLanguageController.current
    // This runs on every recomposition, so the language button is shown only while no error block
    // is held. Clearing the error through the try-again callback makes the button visible again.
    languageController.updateLanguageButtonVisibility(loginStateErrorBlock.value == null)

    val keyboardController = LocalStbKeyboardController.current

    // Sync the local step and error with each new domain state
    LaunchedEffect(state) {
        forgotPasswordState.value = state.passwordState
        loginStateErrorBlock.value = state.loginStateErrorBlock
        internalErrorBlock.value = state.loginStateErrorBlock?.internalError
    }

    // The remembered lambda below is created only once. Reading state through this holder lets it
    // see the newest domain state rather than the one captured at first composition.
    val currentState = rememberUpdatedState(state)
    val action = remember {
        {
            forgotPasswordState.value = currentState.value.passwordState
            // Clearing only the local error lets the screen drop the error view without waiting
            // for a new domain state.
            loginStateErrorBlock.value = null
        }
    }

    // Any step other than these three renders nothing.
    when (forgotPasswordState.value) {
        is ForgotPasswordState.Begin -> {
            // The effect is keyed on the controller, so the email field is cleared once when this
            // branch enters composition, not on each recomposition.
            LaunchedEffect(keyboardController) {
                keyboardController.updateFieldData("", KeyboardFieldType.Email)
            }
            StbLoginResetPasswordScreen(
                    loginStateErrorBlock = loginStateErrorBlock.value,
                    internalError = internalErrorBlock.value,
                    action = onActionFunc
            )
        }
        is ForgotPasswordState.Verify -> {
            StbLoginVerifyAccountScreen(
                    loginStateErrorBlock = loginStateErrorBlock.value,
                    internalError = internalErrorBlock.value,
                    passwordState = forgotPasswordState.value,
                    action = onActionFunc,
                    onTryAgain = action
            )
        }
        is ForgotPasswordState.ChangePassword -> {
            LaunchedEffect(keyboardController) {
                keyboardController.updateFieldData("", KeyboardFieldType.Password)
                keyboardController.updateFieldData("", KeyboardFieldType.ConfirmPassword)
            }
            StbLoginChangePasswordScreen(
                    action = onActionFunc,
                    errorBlock = loginStateErrorBlock.value,
            )
        }
        else -> {}
    }
}
