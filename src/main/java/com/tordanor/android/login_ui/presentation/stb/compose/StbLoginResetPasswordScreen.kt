package com.tordanor.android.login_ui.presentation.stb.compose

import android.util.Patterns
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import kotlin.reflect.KFunction1

/**
 * What the STB login screens hand their view model: the login actions themselves (the reset form's
 * SendResetClickAction invokes it with LoginAction.ForgotPasswordAction).
 */
typealias StbLoginScreenAction = LoginAction

/**
 * The first step of a forgotten password on the STB: the e-mail form of StbLoginResetPasswordContent
 * on the keyboard's Email buffer. When the keyboard closes the e-mail is checked and the focus moves
 * to the submit (valid) or back to the field. A reset the server refuses for good keeps submit off.
 */
@Composable
fun StbLoginResetPasswordScreen(
    loginStateErrorBlock: LoginStateErrorBlock?,
    internalError: InternalErrorResult?,
    action: KFunction1<StbLoginScreenAction, Unit>,
) {
    val keyboardController = LocalStbKeyboardController.current
    val emailInputRequester = remember { FocusRequester() }
    val submitButtonRequester = remember { FocusRequester() }
    val emailString = remember { mutableStateOf(keyboardController.getDataByFieldType(KeyboardFieldType.Email)) }
    val emailErrorState = remember { mutableStateOf(false) }
    val isSubmitEnable = remember { mutableStateOf(false) }
    val isAlwaysDisableSubmit = remember(internalError) {
        mutableStateOf(internalError == InternalErrorResult.PASSWORD_RESET_IS_DISABLED ||
            internalError == InternalErrorResult.PASSWORD_RESET_IS_NOT_ALLOWED_FOR_ACCOUNT)
    }
    val errorState = remember(loginStateErrorBlock) { mutableStateOf(loginStateErrorBlock) }
    val isKeyboardVisible = remember { derivedStateOf { keyboardController.keyboardState.value.isVisible } }
    LaunchedEffect(isKeyboardVisible.value, errorState.value) {
        if (errorState.value == null) {
            requestEmailFocus(keyboardController, KeyboardFieldType.Email, Patterns.EMAIL_ADDRESS, submitButtonRequester,
                emailInputRequester, isKeyboardVisible, emailString, emailErrorState, isAlwaysDisableSubmit, isSubmitEnable)
        }
    }
    // Back closes the error view, else goes back a step (to the sign-in).
    val back = remember(action) { StbLoginBackActionCallback(action) }
    Box(modifier = Modifier.remoteInputHandler { if (errorState.value != null) errorState.value = null else back() }) {
    StbLoginResetPasswordContent(
        isErrorVisible = errorState.value != null,
        errorState = errorState.value,
        tryAgainAction = { errorState.value = null },
        emailInputRequester = emailInputRequester,
        submitButtonRequester = submitButtonRequester,
        onActionFunc = action,
        emailString = emailString,
        emailErrorState = emailErrorState,
        showKeyboard = {
            keyboardController.setupAndShowKeyboard(KeyboardType.FULL, KeyboardFieldType.Email, R.string.email, R.string.email_placeholder)
        },
        keyboardController = keyboardController,
        emailMatcher = Patterns.EMAIL_ADDRESS,
        isSubmitEnable = isSubmitEnable,
    )
    }
}
