/*
 * Renders the set-top-box sign-in screen in one of two modes. With an error it shows an error
 * block; a spam-block time adds a countdown that gates try-again and reports
 * LoginAction.OnSpamBlockFinished when it ends. Without an error it shows the username and
 * password fields and the sign-in and forgot-password buttons. Field text lives in caller-owned
 * MutableState values mirrored into StbKeyboardController, which the keyboard edits; when the
 * keyboard closes the text is read back and focus moves to the next field needing input.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import kotlinx.coroutines.android.awaitFrame

/**
 * Strings, error flags and focus requesters all come from the caller, and user intents leave only
 * through the callbacks and onActionFunc.
 */
@Composable
internal fun StbLoginSignInContent(
    isError: Boolean,
    errorState: LoginStateErrorBlock?,
    onActionFunc: (LoginAction) -> Unit,
    backAction: () -> Unit,
    tryAgainAction: () -> Unit,
    usernameInputRequester: FocusRequester,
    passwordInputRequester: FocusRequester,
    submitButtonRequester: FocusRequester,
    forgotPasswordRequester: FocusRequester,
    isKeyboardVisible: State<Boolean>,
    keyboardController: StbKeyboardController,
    usernameString: MutableState<String>,
    passwordString: MutableState<String>,
    userNameErrorState: MutableState<Boolean>,
    passwordErrorState: MutableState<Boolean>,
    onUsernameFieldClick: (isCloseButton: Boolean) -> Unit,
    onPasswordFieldClick: (isCloseButton: Boolean) -> Unit,
    submitClick: (Context, username: State<String>, password: State<String>) -> Unit,
    context: Context,
) {
    // The error layouts replace the form entirely, so no field or button is composed while isError
    // is true.
    if (isError) {
        val enableTryAgain = remember { mutableStateOf(false) }
        // A non-null spamBlockTime selects the countdown variant; a null one, or a null
        // errorState, falls through to the run block below.
        errorState?.spamBlockTime?.let {
            // Scaled by 1000 before it goes to the timer, so 30 becomes 30000. It is reset to 0
            // when the timer finishes or when the value was not positive, and "try again" only
            // fires once it is 0 or the timer has finished.
            var timeRemain = (it * 1000L)
            val timerState = remember { mutableStateOf<AppCountDownTimer?>(null) }
            StbLoginErrorComponentWithTimer(
                buttonVisible = enableTryAgain.value,
                errorState = errorState,
                actionButtonAction = {
                    if (timeRemain <= 0.toLong() || enableTryAgain.value) {
                        tryAgainAction()
                    }
                },
                milliLeft = timeRemain,
                updateTime = { counter -> timerState.value = counter },
                onTimerComplete = {
                    onActionFunc(LoginAction.OnSpamBlockFinished)
                }
            )
            if (timeRemain > 0) {
                // Keyed on the timer object the component hands back through updateTime, so the
                // effect restarts once it arrives; while the holder is null the safe calls do
                // nothing. The finish callback zeroes timeRemain and enables try-again.
                LaunchedEffect(timerState.value) {
                    timerState.value?.setupTimer(timeRemain, 500) {
                        timeRemain = 0
                        enableTryAgain.value = true
                    }
                    timerState.value?.startTimer()
                }
            } else {
                // A zero or negative block time starts no timer, and clamping it to 0 lets the
                // try-again guard pass.
                timeRemain = 0
            }
        } ?: kotlin.run {
            // Without a block time the plain layout shows the bad-credentials text, and its button
            // calls tryAgainAction with no guard.
            StbLoginErrorComponentNew(
                errorState = errorState,
                buttonAction = tryAgainAction,
                errorText = LocalAppLocalizator.current.translateStringRes(R.string.bad_credentials_error_text)
            )
        }

    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .remoteInputHandler(backAction)
                // A small screen scrolls the form, so the focus brings the buttons below into view.
                .verticalScroll(rememberScrollState())
                .padding(start = AppTheme.dimens.value168dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Runs on first composition and on each visibility change but acts only while the
            // keyboard is hidden, first reading both strings back from the controller the keyboard
            // edited.
            LaunchedEffect(key1 = isKeyboardVisible.value) {
                if (!isKeyboardVisible.value) {
                    usernameString.value = keyboardController.getDataByFieldType(KeyboardFieldType.Login)
                    passwordString.value = keyboardController.getDataByFieldType(KeyboardFieldType.Password)

                    // Focus the first field that still needs input, otherwise the submit button
                    if (usernameString.value.isEmpty() ||
                        (usernameString.value.isNotEmpty() && userNameErrorState.value)
                    ) {
                        // Example: a valid username with an empty password focuses the password
                        // field, and both filled with no error flags reach the submit button. Each
                        // branch waits one frame before requesting focus.
                        awaitFrame()
                        saveRequest(usernameInputRequester)
                    } else if (passwordString.value.isEmpty() ||
                        (passwordString.value.isNotEmpty() && passwordErrorState.value
                                && usernameString.value.isNotEmpty() && !userNameErrorState.value)
                    ) {
                        awaitFrame()
                        saveRequest(passwordInputRequester)
                    } else {
                        awaitFrame()
                        saveRequest(submitButtonRequester)
                    }
                }
            }
            Spacer(modifier = Modifier.size(AppTheme.dimens.value193dp))
            StbTextTitle0_1Bold(
                text = LocalAppLocalizator.current.translateStringRes(R.string.sign_in),
                color = AppTheme.colors.textAndIcons.primary
            )
            Spacer(modifier = Modifier.size(AppTheme.dimens.value48dp))
            StbTextTitle3Bold(
                text = LocalAppLocalizator.current.translateStringRes(R.string.username_email),
                color = AppTheme.colors.textAndIcons.secondary
            )
            Spacer(modifier = Modifier.size(AppTheme.dimens.value8dp))
            // Shows the localized placeholder while the text is empty and the typed value
            // otherwise.
            LoginInputComponent(
                text = if (usernameString.value.isEmpty())
                    LocalAppLocalizator.current.translateStringRes(R.string.username_email_placeholder) else usernameString.value,
                onValueChange = { string ->
                    if (!string.isNullOrEmpty()) {
                        usernameString.value = usernameString.value + string
                        keyboardController.updateFieldData(usernameString.value, KeyboardFieldType.Login)
                    } else {
                        onUsernameFieldClick(false)
                    }
                },
                onClickEvent = {
                    onUsernameFieldClick(false)
                },
                isError = userNameErrorState.value,
                focusRequester = usernameInputRequester
            )
            Spacer(modifier = Modifier.size(AppTheme.dimens.value24dp))
            StbTextTitle3Bold(
                text = LocalAppLocalizator.current.translateStringRes(R.string.password),
                color = AppTheme.colors.textAndIcons.secondary
            )
            Spacer(modifier = Modifier.size(AppTheme.dimens.value8dp))
            // Same append-and-mirror rule as the username field, stored under the Password type;
            // isTextVisible is false while only the placeholder shows.
            LoginInputComponent(
                text = if (passwordString.value.isEmpty())
                    LocalAppLocalizator.current.translateStringRes(R.string.enter_password) else passwordString.value,
                errorText = LocalAppLocalizator.current.translateStringRes(R.string.password_or_username_invalid_error),
                onValueChange = { string ->
                    if (!string.isNullOrEmpty()) {
                        passwordString.value = passwordString.value + string
                        keyboardController.updateFieldData(passwordString.value, KeyboardFieldType.Password)
                    } else {
                        onPasswordFieldClick(false)
                    }
                },
                onClickEvent = {
                    onPasswordFieldClick(false)
                },
                isTextVisible = passwordString.value.isNotEmpty(),
                isError = passwordErrorState.value,
                focusRequester = passwordInputRequester
            )
            Spacer(modifier = Modifier.size(AppTheme.dimens.value56dp))
            // Enabled only with both fields filled and neither error flag set, so username "a",
            // password "b" and no flags enable it. The states themselves go to submitClick, which
            // reads the values current at the click.
            StbCommonButton(
                text = R.string.sign_in,
                enabled = (!userNameErrorState.value) && (!passwordErrorState.value) && (usernameString.value.isNotEmpty()) && (passwordString.value.isNotEmpty()),
                width = AppTheme.dimens.value500dp,
                onClick = {
                    submitClick(context, usernameString, passwordString)
                },
                focusRequester = submitButtonRequester
            )
            Spacer(modifier = Modifier.size(AppTheme.dimens.value109dp))
            // Always enabled; starts the recovery flow at its begin state through onActionFunc.
            StbCommonButton(
                text = R.string.forgot_password,
                enabled = true,
                width = AppTheme.dimens.value500dp,
                onClick = {
                    onActionFunc.invoke(LoginAction.ForgotPasswordAction(ForgotPassword.SelectBeginStateAction))
                },
                focusRequester = forgotPasswordRequester
            )
        }
    }
}
