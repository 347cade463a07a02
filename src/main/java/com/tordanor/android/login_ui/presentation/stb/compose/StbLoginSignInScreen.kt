package com.tordanor.android.login_ui.presentation.stb.compose

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.PidBlackList
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler

/**
 * The STB sign-in with user name (or e-mail) and password: the form of StbLoginSignInContent on the
 * shared keyboard's Login and Password buffers, or the error of the last attempt until try again
 * clears it. isUrlValid is not consulted by this form.
 */
@Composable
fun StbLoginSignInScreen(
    onCredentialsChange: (Context, State<String>, State<String>) -> Unit,
    onBackFun: () -> Unit,
    stateErrorBlock: LoginStateErrorBlock?,
    isUrlValid: (String) -> Boolean,
    onActionFunc: (LoginAction) -> Unit,
) {
    val context = LocalContext.current
    val keyboardController = LocalStbKeyboardController.current
    val requesters = remember { List(4) { FocusRequester() } }
    val usernameString = remember { mutableStateOf(keyboardController.getDataByFieldType(KeyboardFieldType.Login)) }
    val passwordString = remember { mutableStateOf(keyboardController.getDataByFieldType(KeyboardFieldType.Password)) }
    val userNameErrorState = remember { mutableStateOf(false) }
    val passwordErrorState = remember { mutableStateOf(false) }
    // A new error block from the state shows again after an earlier one was cleared.
    val errorState = remember(stateErrorBlock) { mutableStateOf(stateErrorBlock) }
    val isKeyboardVisible = remember { derivedStateOf { keyboardController.keyboardState.value.isVisible } }
    // The language button is shown only while no error block is present.
    LocalStbLanguageController.current.updateLanguageButtonVisibility(errorState.value == null)
    val showKeyboard = remember { ShowKeyboardHandler(keyboardController) }
    // Back on the error view closes it, as try again does (the form handles its own Back).
    Box(modifier = Modifier.remoteInputHandler { errorState.value = null }) {
    StbLoginSignInContent(
        isError = errorState.value != null,
        errorState = errorState.value,
        onActionFunc = onActionFunc,
        backAction = onBackFun,
        tryAgainAction = { errorState.value = null },
        usernameInputRequester = requesters[0],
        passwordInputRequester = requesters[1],
        submitButtonRequester = requesters[2],
        forgotPasswordRequester = requesters[3],
        isKeyboardVisible = isKeyboardVisible,
        keyboardController = keyboardController,
        usernameString = usernameString,
        passwordString = passwordString,
        userNameErrorState = userNameErrorState,
        passwordErrorState = passwordErrorState,
        onUsernameFieldClick = remember { FieldClickHandler(keyboardController, showKeyboard, usernameString, false) },
        onPasswordFieldClick = remember { FieldClickHandler(keyboardController, showKeyboard, passwordString, true) },
        submitClick = onCredentialsChange,
        context = context,
    )
    }
}

/**
 * The STB sign-in with a provider id (PID): the form of StbLoginPIDScreenContent on the shared
 * keyboard's PID buffer, checked against the app's black list as it is typed, or the error of the
 * last attempt until try again clears it.
 */
@Composable
fun StbLoginPIDScreen(
    pidClickAction: (LoginAction) -> Unit,
    onSubmit: (String, Context) -> Unit,
    onBackFun: () -> Unit,
    loginErrorBlock: LoginStateErrorBlock?,
) {
    val context = LocalContext.current
    val keyboardController = LocalStbKeyboardController.current
    val pidInputRequester = remember { FocusRequester() }
    val submitButtonRequester = remember { FocusRequester() }
    val pidOidString = remember { mutableStateOf(keyboardController.getDataByFieldType(KeyboardFieldType.PID)) }
    val pidError = remember { mutableStateOf(false) }
    val errorState = remember(loginErrorBlock) { mutableStateOf(loginErrorBlock) }
    val isKeyboardVisible = remember { derivedStateOf { keyboardController.keyboardState.value.isVisible } }
    LocalStbLanguageController.current.updateLanguageButtonVisibility(errorState.value == null)
    val content = StbLoginPIDScreenContent(
        errorState.value,
        pidClickAction,
        { errorState.value = null },
        pidInputRequester,
        submitButtonRequester,
        isKeyboardVisible,
        keyboardController,
        { pidError.value = PidBlackList.isPidInBlackList(AppConfigProvider.config.appId, it) },
        pidOidString,
        pidError,
        { ShowKeyboardAction(keyboardController, 0).invoke() },
        onSubmit,
        context,
    )
    Box(modifier = Modifier.remoteInputHandler(onBackFun)) {
        content.Content(errorState.value != null)
    }
}
