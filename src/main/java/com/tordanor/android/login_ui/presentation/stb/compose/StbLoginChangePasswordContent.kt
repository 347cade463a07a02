/*
 * Renders the change-password step of the Stb login screen: an error panel when isErrorState is
 * true, otherwise a form with new-password and confirm-password fields and a submit button. The
 * field texts, error flags and submit flag are MutableState objects owned by the caller, so this
 * class reads and writes them and calls checkSubmitEnabled after each edit to recompute the submit
 * flag. Typed text is kept in step with the StbKeyboardController: each edit is pushed back with
 * updateFieldData. When the keyboard hides, both fields are reloaded from the controller and focus
 * moves to the first step that still needs input. Submitting sends an UpdatePasswordAction through
 * onAction.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import kotlin.reflect.KFunction1
import kotlinx.coroutines.android.awaitFrame

/**
 * Keeps no state of its own: every string and flag is a state the caller passes in, so
 * recomposition and the keyboard callbacks share the same values; the click callbacks are only
 * ever called with false from this class.
 */
internal class StbLoginChangePasswordContent(
    private val errorState: LoginStateErrorBlock?,
    private val onAction: KFunction1<LoginAction, Unit>,
    private val tryAgainAction: () -> Unit,
    private val newPasswordInputRequester: FocusRequester,
    private val confirmPasswordInputRequester: FocusRequester,
    private val submitButtonRequester: FocusRequester,
    private val isKeyboardVisible: State<Boolean>,
    private val keyboardController: StbKeyboardController,
    private val checkSubmitEnabled: () -> Unit,
    private val newPasswordString: MutableState<String>,
    private val confirmPasswordString: MutableState<String>,
    private val newPasswordErrorState: MutableState<Boolean>,
    private val confirmPasswordErrorState: MutableState<Boolean>,
    private val isSubmitEnable: MutableState<Boolean>,
    private val onNewPasswordFieldClick: (Boolean) -> Unit,
    private val onConfirmPasswordFieldClick: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(isErrorState: Boolean) {
        if (isErrorState) {
            // Starts false and becomes true only in the timer's finish callback, so the timed
            // panel's retry button appears after the countdown ends; it is remembered without a
            // key.
            val showActionButton = remember { mutableStateOf(false) }
            // A non-null spamBlockTime selects the timed panel; otherwise, including when
            // errorState itself is null, the plain error panel is shown.
            if (errorState?.spamBlockTime != null) {
                // spamBlockTime is in seconds and is converted to milliseconds, so 30 becomes
                // 30000. It is remembered for as long as spamBlockTime keeps the same value.
                var millisUntilFinished by remember(errorState.spamBlockTime) { mutableStateOf(errorState.spamBlockTime!! * 1000) }
                // A single timer object is remembered for this branch; the child can replace it
                // through updateTime.
                val countDownTimerState = remember { mutableStateOf(AppCountDownTimer()) }
                // Wrapped in remember so the same lambda instance is passed on every
                // recomposition; it stores the timer it is given into countDownTimerState.
                val updateTime = remember { { timer: AppCountDownTimer -> countDownTimerState.value = timer } }
                // A retry press calls tryAgainAction only once millisUntilFinished is 0 or less,
                // so pressing during the block does nothing; timer completion sends
                // OnSpamBlockFinished.
                StbLoginErrorComponentWithTimer(
                    buttonVisible = showActionButton.value,
                    errorState = errorState,
                    actionButtonAction = { if (millisUntilFinished <= 0L) tryAgainAction() },
                    milliLeft = millisUntilFinished,
                    updateTime = updateTime,
                    onTimerComplete = { onAction(LoginAction.OnSpamBlockFinished) },
                )
                // Keyed on spamBlockTime like millisUntilFinished, so a new block value restarts
                // the countdown. With spamBlockTime 30 the timer runs from 30000 with interval
                // 500, and its finish callback sets the time to 0 and shows the button.
                LaunchedEffect(errorState.spamBlockTime) {
                    if (millisUntilFinished > 0L) {
                        countDownTimerState.value.setupTimer(millisUntilFinished = millisUntilFinished, intervalSec = 500L) {
                            millisUntilFinished = 0L
                            showActionButton.value = true
                        }
                        countDownTimerState.value.startTimer()
                    } else {
                        millisUntilFinished = 0L
                    }
                }
            } else {
                // Without a block time the retry button calls tryAgainAction directly.
                StbLoginErrorComponentNew(
                    errorState = errorState,
                    buttonAction = tryAgainAction,
                )
            }
        } else {
            // The remoteInputHandler modifier is given a handler that sends
            // LoginAction.BackAction.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .remoteInputHandler { onAction(LoginAction.BackAction) }
                    .padding(start = getAppDimens().value168dp),
            ) {
                // Reruns whenever keyboard visibility changes but acts only when it is hidden,
                // including on first composition. Both fields are overwritten with the
                // controller's data for their field types, and the submit flag is recomputed
                // before focus is chosen.
                LaunchedEffect(isKeyboardVisible.value) {
                    if (!isKeyboardVisible.value) {
                        val fieldType = KeyboardFieldType.Password
                        newPasswordString.value = keyboardController.getDataByFieldType(fieldType)
                        confirmPasswordString.value = keyboardController.getDataByFieldType(KeyboardFieldType.ConfirmPassword)
                        checkSubmitEnabled()

                        // Focus goes to the first incomplete step in order: new password if empty
                        // or in error, else confirm password if empty or in error, else the submit
                        // button if enabled; if none applies, focus is left where it is.
                        if (newPasswordString.value.isEmpty() || newPasswordErrorState.value) {
                            // Suspends until the next frame before requesting focus, so the
                            // request follows the frame after the field values were updated.
                            awaitFrame()
                            saveRequest(newPasswordInputRequester)
                        } else if (confirmPasswordString.value.isEmpty() || confirmPasswordErrorState.value) {
                            awaitFrame()
                            saveRequest(confirmPasswordInputRequester)
                        } else if (isSubmitEnable.value) {
                            awaitFrame()
                            saveRequest(submitButtonRequester)
                        }
                    }
                }
                Spacer(modifier = Modifier.size(  getAppDimens().value193dp))
                StbTextTitle0_1Bold(
                    text = LocalAppLocalizator.current.translateStringRes(co.appmastery.karostream.R.string.change_password),
                    color = getAppColors().textAndIcons.primary,
                )
                Spacer(modifier = Modifier.size(  getAppDimens().value48dp))
                StbTextTitle3Bold(
                    text = LocalAppLocalizator.current.translateStringRes(co.appmastery.karostream.R.string.new_password),
                    color = getAppColors().textAndIcons.secondary,
                )

                Spacer(modifier = Modifier.size(  getAppDimens().value8dp))
                // An empty field shows a localized prompt as its text; the symbols error text is
                // always passed, and isError decides whether it is shown.
                val newPassword = newPasswordString.value.ifEmpty { LocalAppLocalizator.current.translateStringRes(co.appmastery.karostream.R.string.enter_password) }
                val newPasswordPlaceholder = LocalAppLocalizator.current.translateStringRes(co.appmastery.karostream.R.string.symbols_error)
                val newPasswordIsError = newPasswordErrorState.value
                // A non-empty value is appended to the current text ("ab" plus "c" gives "abc"),
                // mirrored into the controller under Password, and the submit flag is rechecked; a
                // null or empty value calls onNewPasswordFieldClick(false) instead.
                LoginInputComponent(
                    errorText = newPasswordPlaceholder,
                    isError = newPasswordIsError,
                    onValueChange = {
                        if (it.isNullOrEmpty()) onNewPasswordFieldClick(false) else {
                            newPasswordString.value = newPasswordString.value + it
                            keyboardController.updateFieldData(newPasswordString.value, KeyboardFieldType.Password)
                            checkSubmitEnabled()
                        }
                    },
                    text = newPassword,
                    onClickEvent = { onNewPasswordFieldClick(false) },
                    focusRequester = newPasswordInputRequester,
                )

                Spacer(modifier = Modifier.size(  getAppDimens().value24dp))
                StbTextTitle3Bold(
                    text = LocalAppLocalizator.current.translateStringRes(co.appmastery.karostream.R.string.confirm_password),
                    color = getAppColors().textAndIcons.secondary,
                )

                Spacer(modifier = Modifier.size(  getAppDimens().value8dp))
                // Uses the same localized prompt as the new-password field when empty.
                val confirmPassword = confirmPasswordString.value.ifEmpty { LocalAppLocalizator.current.translateStringRes(co.appmastery.karostream.R.string.enter_password) }

                val confirmPasswordIsError = confirmPasswordErrorState.value
                val confirmPasswordPlaceholder = LocalAppLocalizator.current.translateStringRes(co.appmastery.karostream.R.string.confirm_password_match_error)
                // isTextVisible is true only once the confirm field holds text; the new-password
                // field does not pass this argument.
                val confirmPasswordIsFocused = confirmPasswordString.value.isNotEmpty()

                // Same append, mirror and recheck flow as the new-password field, stored under
                // ConfirmPassword; an empty value calls onConfirmPasswordFieldClick(false).
                LoginInputComponent(
                    errorText = confirmPasswordPlaceholder,
                    isError = confirmPasswordIsError,
                    onValueChange = { keycode ->

                        if (keycode.isNullOrEmpty()) onConfirmPasswordFieldClick(false) else {
                            confirmPasswordString.value = confirmPasswordString.value + keycode
                            keyboardController.updateFieldData(confirmPasswordString.value, KeyboardFieldType.ConfirmPassword)
                            checkSubmitEnabled()
                        }
                    },
                    onClickEvent = { onConfirmPasswordFieldClick(false) },
                    text = confirmPassword,
                    isTextVisible = confirmPasswordIsFocused,
                    focusRequester = confirmPasswordInputRequester,
                )

                Spacer(modifier = Modifier.size(  getAppDimens().value56dp))
                // The enabled look is read at composition, while onClick reads isSubmitEnable
                // again, so a click submits only if the flag is true at that moment.
                val buttonEnabled = isSubmitEnable.value
                // A string resource id passed to StbCommonButton, not a translated string.
                val buttonText = co.appmastery.karostream.R.string.verify_continue
                StbCommonButton(
                    enabled = buttonEnabled,
                    text = buttonText,
                    width = getAppDimens().value500dp,
                    focusRequester = submitButtonRequester,
                    onClick = {
                        if (isSubmitEnable.value) {
                            // Only confirmPasswordString goes into UpdatePasswordAction;
                            // newPasswordString is not sent.
                            onAction(LoginAction.ForgotPasswordAction(ForgotPassword.UpdatePasswordAction(confirmPasswordString.value)))
                        }
                    },
                )
            }
        }
    }
}
