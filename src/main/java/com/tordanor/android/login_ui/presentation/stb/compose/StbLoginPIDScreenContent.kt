/*
 * Draws the set-top-box PID login screen and switches between an error view and the PID entry
 * form. The form's text and error flag live in pidOidString and pidError, which the caller owns
 * and which are changed here directly. Each key press or backspace writes the text to the keyboard
 * controller's PID field. When the keyboard closes, the text is read back from the controller,
 * passed to checkPidBlackList, and focus moves. The submit button hands off to SubmitButtonAction.
 * In the error view, a spam block time starts a countdown, and retrying is gated until that
 * countdown finishes.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextMegaLargeBold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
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

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController

import kotlinx.coroutines.android.awaitFrame

import kotlin.jvm.internal.Ref

/**
 * Keeps no state of its own outside the values remembered in Content; focus requesters, keyboard
 * state and PID state all come from the caller.
 */
class StbLoginPIDScreenContent(
    private val errorState: LoginStateErrorBlock?,
    private val onActionFunc: (LoginAction) -> Unit,
    private val tryAgainAction: () -> Unit,
    private val pidInputRequester: FocusRequester,
    private val submitButtonRequester: FocusRequester,
    private val isKeyboardVisible: State<Boolean>,
    private val keyboardController: StbKeyboardController,
    private val checkPidBlackList: (String) -> Unit,
    private val pidOidString: MutableState<String>,
    private val pidError: MutableState<Boolean>,
    private val showKeyboard: () -> Unit,
    private val clickAction: (pid: String, context: Context) -> Unit,
    private val context: Context,
) {
    /**
     * Inclusive PID length bounds used both to enable submit and to trigger the blacklist check
     * while typing; SubmitButtonAction hard-codes the same 3 and 6, so changing these alone leaves
     * the submit action checking the old range.
     */
    private val minPidCount = 3
    private val maxPidCount = 6

    @Composable
    fun Content(showError: Boolean) {
        // enableTryAgain is remembered inside the error branch, so it starts as false every time
        // the error view enters composition.
        if (showError) {
            val enableTryAgain = remember { mutableStateOf(false) }

            if (errorState?.spamBlockTime != null) {
                val spamBlockTime = errorState.spamBlockTime!!
                // spamBlockTime is multiplied by 1000 before it reaches the timer, so a value of
                // 30 becomes 30000L.
                val initialTime = spamBlockTime * 1000L

                // timeLeft is a plain Ref and not Compose state. It is kept across compositions for
                // the same initialTime, and writing to it does not cause a recomposition.
                val timeLeft = remember(initialTime) { Ref.LongRef().apply { element = initialTime } }
                // Remembered without keys, so the same AppCountDownTimer instance is reused across
                // recompositions, including when the block time changes.
                val timerObject = remember { mutableStateOf(AppCountDownTimer()) }
                // A remembered no-op, so the callback passed down stays the same object and
                // ignores any timer the component hands back.
                val setNewTimeCallback: (AppCountDownTimer) -> Unit = remember { {} }
                // Keyed on onActionFunc, so the lambda is rebuilt only when that callback changes;
                // on timer completion it enables try-again and reports OnSpamBlockFinished to the
                // login logic.
                val tryAgainSideEffect: () -> Unit = remember(onActionFunc) {
                    {
                        enableTryAgain.value = true
                        onActionFunc(LoginAction.OnSpamBlockFinished)
                    }
                }

                StbLoginErrorComponentWithTimer(
                    enableTryAgain.value,
                    errorState,
                    {
                        // The retry click does nothing until timeLeft has reached zero; because
                        // timeLeft is a Ref and not state, its value is read at click time.
                        if (timeLeft.element <= 0) {
                            tryAgainAction()
                        }
                    },
                    timeLeft.element,
                    setNewTimeCallback,
                    onTimerComplete = tryAgainSideEffect,
                )

                // Setup and start run during composition, on every pass while timeLeft is above
                // zero; onFinish sets timeLeft to zero and flips enableTryAgain, and that state
                // change recomposes into the else branch.
                if (timeLeft.element > 0) {
                    timerObject.value.setupTimer(
                        timeLeft.element,
                        intervalSec = 500L,
                        onFinish = { timeLeft.element = 0L; enableTryAgain.value = true },
                    )
                    timerObject.value.startTimer()
                } else {
                    timeLeft.element = 0L
                }
            } else {
                val errorText = LocalAppLocalizator.current.translateStringRes(R.string.bad_credentials_error_text)
                // Remembered without keys, so the dismiss lambda keeps the tryAgainAction captured
                // on first composition.
                val onDismiss: () -> Unit = remember { { tryAgainAction() } }
                StbLoginErrorComponentNew(
                    errorState,
                    onDismiss,
                    errorText,
                )
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = getAppDimens().value168dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Once the keyboard closes, take its text and move focus to the submit button if it is usable
                LaunchedEffect(key1 = isKeyboardVisible.value) {
                    // The effect restarts whenever visibility flips, but only the hidden case does
                    // anything; it also runs on first composition, so a screen that opens with the
                    // keyboard hidden reads the field and sets focus right away.
                    if (!isKeyboardVisible.value) {
                        pidOidString.value = keyboardController.getDataByFieldType(KeyboardFieldType.PID)
                        checkPidBlackList(pidOidString.value)
                        // pidError is read after checkPidBlackList has been called. For example,
                        // "1234" with no error has length 4, which is in 3..6, so focus goes to
                        // submit; "12", or any flagged PID, sends focus back to the input.
                        if (pidOidString.value.length in minPidCount..maxPidCount && !pidError.value) {
                            // Focus is requested only after the next frame rather than in the same
                            // frame in which the keyboard hid.
                            awaitFrame()
                            saveRequest(submitButtonRequester)
                        } else {
                            awaitFrame()
                            saveRequest(pidInputRequester)
                        }
                    }
                }

                Spacer(
                    modifier = Modifier.size(getAppDimens().value320dp)
                )

                StbTextMegaLargeBold(
                    text = LocalAppLocalizator.current.translateStringRes(
                        R.string.welcome_to_app_title,
                        AppConfigProvider.config.appName
                    ),
                    color = getAppColors().textAndIcons.primary,
                )

                Spacer(
                    modifier = Modifier.size(getAppDimens().value16dp)
                )

                Row(
                    modifier = Modifier
                        .width(width = getAppDimens().value744dp)
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                }

                Spacer(
                    modifier = Modifier.size(getAppDimens().value72dp)
                )

                StbTextTitle3Bold(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.enter_pid_label),
                    color = getAppColors().textAndIcons.secondary,
                )

                Spacer(
                    modifier = Modifier.size(getAppDimens().value8dp)
                )

                // The error text embeds the current PID. An empty PID displays the placeholder
                // string instead of a blank field.
                LoginInputComponent(
                    isError = pidError.value,
                    errorText = LocalAppLocalizator.current.translateStringRes(
                        R.string.pid_in_black_list_error,
                        pidOidString.value
                    ),
                    text = pidOidString.value.ifEmpty { LocalAppLocalizator.current.translateStringRes(R.string.enter_pid_placeholder) },
                    onValueChange = { key: String? ->
                        if (!key.isNullOrEmpty()) {
                            // Keys are appended rather than replacing the text, and the result is
                            // mirrored into the controller's PID field. A seventh character is
                            // still appended; the text then falls outside 3..6, so pidError is
                            // cleared and submit is disabled.
                            pidOidString.value += key
                            keyboardController.updateFieldData(
                                pidOidString.value,
                                KeyboardFieldType.PID
                            )

                            // The blacklist check runs only for lengths in range, so typing "123"
                            // triggers it and typing "12" does not.
                            if (pidOidString.value.length in minPidCount..maxPidCount) {
                                checkPidBlackList(pidOidString.value)
                            } else {
                                pidError.value = false
                            }
                        } else {
                            // A null or empty key is treated as a request to open the keyboard,
                            // not as an edit.
                            showKeyboard()
                        }
                    },
                    onBackspaceClick = {
                        pidOidString.value = pidOidString.value.dropLast(n = 1)
                        keyboardController.updateFieldData(
                            pidOidString.value,
                            KeyboardFieldType.PID
                        )
                        pidError.value = false
                    },
                    focusRequester = pidInputRequester,
                    onClickEvent = showKeyboard,
                )

                Spacer(
                    modifier = Modifier.size(getAppDimens().value56dp)
                )

                // The enabled condition matches the focus rule in the effect above; each click
                // builds and invokes a new SubmitButtonAction, which reads pidOidString at that
                // moment.
                StbCommonButton(
                    enabled = pidOidString.value.length in minPidCount..maxPidCount && !pidError.value,
                    text = R.string.submit,
                    width = getAppDimens().value500dp,
                    focusRequester = submitButtonRequester,
                    onClick = { SubmitButtonAction(
                        clickAction = clickAction,
                        context = context,
                        pidOidString = pidOidString,
                    )() },
                )
            }
        }
    }
}
