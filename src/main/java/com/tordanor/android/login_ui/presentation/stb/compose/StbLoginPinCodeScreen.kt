package com.tordanor.android.login_ui.presentation.stb.compose

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import kotlinx.coroutines.android.awaitFrame

/**
 * The STB PIN (link code) sign-in: the PIN form of StbLoginPinCodeContent on the shared keyboard's
 * PinCode buffer, or the error of the last attempt until try again clears it. Back goes to onBackFun.
 */
@Composable
fun StbLoginPinCodeScreen(
    pinCodeClick: (Context, String) -> Unit,
    onBackFun: () -> Unit,
    loginErrorBlock: LoginStateErrorBlock?,
) {
    val context = LocalContext.current
    val keyboardController = LocalStbKeyboardController.current
    val pinCodeInputRequester = remember { FocusRequester() }
    val submitButtonRequester = remember { FocusRequester() }
    val pinCodeString = remember { mutableStateOf(keyboardController.getDataByFieldType(KeyboardFieldType.PinCode)) }
    // A new error block from the state shows again after an earlier one was cleared.
    val errorState = remember(loginErrorBlock) { mutableStateOf(loginErrorBlock) }
    val isKeyboardVisible = remember { derivedStateOf { keyboardController.keyboardState.value.isVisible } }
    val content = StbLoginPinCodeContent(
        errorState.value,
        { errorState.value = null },
        pinCodeInputRequester,
        submitButtonRequester,
        isKeyboardVisible,
        keyboardController,
        pinCodeString,
        { ShowKeyboardAction(keyboardController, 6).invoke() },
        pinCodeClick,
        context,
    )
    Box(modifier = Modifier.remoteInputHandler(onBackFun)) {
        content(errorState.value != null)
    }
    LaunchedEffect(errorState.value) {
        if (errorState.value == null) {
            awaitFrame()
            saveRequest(pinCodeInputRequester)
        }
    }
}
