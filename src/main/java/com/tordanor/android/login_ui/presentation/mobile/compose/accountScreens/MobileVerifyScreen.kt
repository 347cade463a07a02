/*
 * Shows the verification-code step of the ForgotPassword login flow and picks a centred tablet
 * layout or a full-width phone layout from the device type. Both layouts share one set of
 * remembered flags. The code field checks for digits only, and Submit or the keyboard Done key
 * sends ConfirmVerifyCodeAction through clickAction. A resend link sends RetrieveVerifyCodeAction
 * and is swapped for a countdown until the wait ends. That wait is computed from codeJustSent plus
 * millisBeforeNextSend minus a clock that a coroutine refreshes every second. Every composition
 * maps errorLabel onto the flags that disable the field, hide the resend row or block Submit.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens

import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import com.google.android.gms.common.util.DeviceProperties
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_core.domain.login.entity.TimePeriod
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileErrorToast
import com.tordanor.android.login_ui.presentation.mobile.compose.dynamicOrientationValue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginTextInputComponent

/**
 * Shows how many seconds are left before a new code can be requested. The caller gets a setter
 * through setTimerEventListenerLambda, and that setter is the only way the shown value changes
 * after the first composition.
 */
@Composable
fun MobileLoginCodeTimerTextComponent(millis: Long, setTimerEventListenerLambda: ((Long) -> Unit) -> Unit) {
    // remember keeps the first millis it is given, so later changes to the millis parameter alone
    // do not update the label; only the setter does.
    var millisForTimer by remember { mutableStateOf(millis) }

    // TimeUnit truncates toward zero, so 4999 ms shows as 4 and -300 ms shows as 0.
    val seconds = TimeUnit.MILLISECONDS.toSeconds(millisForTimer).toString()
    val mainText = localizator(LocalContext.current.resources, R.string.code_request_new_timer, seconds)
    // hands the owner a setter so it can drive the countdown
    setTimerEventListenerLambda { millisForTimer = it }

    TextLabel1S14(
        text = String.format(mainText, seconds),
        color = appColors.textAndIcons.secondary,
        fontWeight = FontWeight.Normal,
    )
}

/**
 * screen supplies the error block for the toast, and errorLabel drives the inline flags.
 * codeJustSent and millisBeforeNextSend set the resend wait, registerData supplies the code's
 * expiry value and unit, and spamTimeFinishedEvent is only passed on to the toast.
 */
@Composable
fun VerifyAccountScreen(
    screen: LoginDomainState.ForgotPassword? = null,
    clickAction: (LoginAction) -> Unit,
    spamTimeFinishedEvent: () -> Unit,
    errorLabel: InternalErrorResult?,
    isDarkTheme: Boolean,
    registerData: RegisterData?,
    emailHint: String,
    codeJustSent: Long,
    millisBeforeNextSend: Long?
) {
    // System back is consumed here and forwarded as BackAction, so the login flow's handler
    // decides what back does on this step.
    BackHandler {
        clickAction(LoginAction.BackAction)
    }

    // Local copy of the screen's error block, handed to the toast.
    var errorResultCurrent: LoginStateErrorBlock? by remember { mutableStateOf(null) }
    // Controls whether the toast is visible; it is set from the error block and cleared by
    // hideErrorToastLambda.
    var showSpamToast: Boolean by remember { mutableStateOf(false) }
    // When true, the code field is disabled and Submit is blocked.
    var invalidMessageResultCurrent: Boolean by remember { mutableStateOf(false) }

    // Picks singular or plural wording for the expiry unit. HOUR with timeValue 2 gives hour_other
    // and with 1 gives hour_one. Any other period, or a null registerData, falls through to the
    // minute strings, and null counts as 0, which gives minute_one.
    val timeLabel = if (registerData?.timePeriod == TimePeriod.HOUR) {
        if ((registerData.timeValue) > 1) {
            LocalContext.current.getString(R.string.hour_other)
        } else {
            LocalContext.current.getString(R.string.hour_one)
        }
    } else {
        if ((registerData?.timeValue ?: 0L) > 1) {
            LocalContext.current.getString(R.string.minute_other)
        } else {
            LocalContext.current.getString(R.string.minute_one)
        }
    }

    // Remembered so the toast and both fields get the same lambda instance. The when over
    // errorLabel below sets invalidMessageResultCurrent again on the next composition if an error
    // is still reported.
    val hideErrorToastLambda: () -> Unit = remember {
        {
            invalidMessageResultCurrent = false
            showSpamToast = false
        }
    }

    // Holds the typed code; onClear resets it to an empty value.
    var codeInputState by remember { mutableStateOf(TextFieldValue("")) }
    // True when the input has any non-digit character; it drives the field's error text and blocks
    // Submit.
    var passwordHided by remember { mutableStateOf(false) }
    // Set for the blocked and expired errors; it hides the whole resend row and blocks Submit
    // until the user edits the code.
    var isInitialFieldValueIfWrong by remember { mutableStateOf(false) }
    // Set for a wrong code and cleared by the next edit, so the same rejected code cannot be
    // resubmitted unchanged.
    var waitServerResponse by remember { mutableStateOf(false) }
    val focusRequester = FocusRequester()
    // This flag is not real input focus. While it is true it keeps the resend link hidden, even
    // after the countdown ends.
    val focus = remember { mutableStateOf(false) }

    // clock refreshed until the wait is over, so the remaining time is recomputed
    var clockMillis by remember { mutableStateOf(System.currentTimeMillis()) }
    // time left until a new code may be requested
    var futureSpamTimerTimestamp = codeJustSent + (millisBeforeNextSend ?: 0L) - clockMillis
    // Computed only on first composition; afterwards only the timer callback or a resend click
    // change it. Example: codeJustSent 10_000, wait 60_000 and clock 40_000 leave 30_000, so it
    // starts false. A null millisBeforeNextSend counts as 0.
    val isSpamTimerFinished: MutableState<Boolean> = remember { mutableStateOf(futureSpamTimerTimestamp <= 0) }

    // The effect is keyed on the flag. A resend click sets it false, which restarts the one-second
    // loop. Each tick changes clockMillis, which recomposes the screen and lowers the remaining
    // time.
    LaunchedEffect(isSpamTimerFinished.value) {
        while (!isSpamTimerFinished.value) {
            clockMillis = System.currentTimeMillis()
            delay(1000L)
        }
    }

    // Runs in the composition body on every recomposition, so these writes hold for as long as
    // errorLabel keeps the same value.
    when (errorLabel) {
        // A wrong code disables the field and blocks Submit but leaves the resend row visible.
        InternalErrorResult.WRONG_VERIFICATION_CODE -> {
            waitServerResponse = true
            invalidMessageResultCurrent = true
        }
        // Blocked, locked or expired states also hide the resend row and hold back the resend
        // link.
        InternalErrorResult.EMAIL_VERIFICATION_BLOCKED,
        InternalErrorResult.ACCOUNT_BLOCKED,
        InternalErrorResult.ACCOUNT_LOCKED,
        InternalErrorResult.TOO_MANY_ATTEMPTS,
        InternalErrorResult.VERIFICATION_CODE_EXPIRED,
        InternalErrorResult.REGISTRATION_EXPIRED -> {
            isInitialFieldValueIfWrong = true
            focus.value = true
            invalidMessageResultCurrent = true
        }
        // Rate-limit errors keep the resend link hidden and disable the field, but leave the row
        // so the countdown can show.
        InternalErrorResult.TOO_MANY_REQUESTS,
        InternalErrorResult.RESEND_LIMIT_REACHED -> {
            focus.value = true
            invalidMessageResultCurrent = true
        }
        else -> {
            waitServerResponse = false
            isInitialFieldValueIfWrong = false
            invalidMessageResultCurrent = false
        }
    }

    // Despite its name, this is true only for a non-empty, digits-only code with no error flag
    // set. Example: "12a" sets passwordHided, which makes it false.
    val isOnlyEmptyInput = remember { mutableStateOf(false) }

    isOnlyEmptyInput.value = !passwordHided && codeInputState.annotatedString.text.isNotEmpty() && !isInitialFieldValueIfWrong && !waitServerResponse && !invalidMessageResultCurrent

    // Any device that is not a phone gets the centred tablet layout.
    val isTablet = !DeviceProperties.isPhone(LocalContext.current)

    // Keyed on screen's errorBlock, so each new error block (a refused code) reaches the toast.
    LaunchedEffect(key1 = screen?.loginStateErrorBlock) {
        errorResultCurrent = screen?.loginStateErrorBlock
        // A null block hides the toast again.
        showSpamToast = errorResultCurrent != null
    }

    // Height of the top spacer in the tablet layout. It is set during composition from
    // orientation, and any other orientation value keeps the last height, which starts at 0.dp.
    val bias = remember {
        mutableStateOf(0.dp)
    }
    // Shared width for the tablet controls, so the title, field and button line up.
    val contentWidth = appDimens.value364dp

    Box(modifier = Modifier.fillMaxSize()) {
        if (isTablet) {
            when (dynamicOrientationValue()) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    bias.value = appDimens.value36dp
                }
                Configuration.ORIENTATION_PORTRAIT -> {
                    bias.value = appDimens.value268dp
                }
            }

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.size(bias.value))
                val title = LocalAppLocalizator.current.translateStringRes(R.string.account_verify)
                TextTitle1B32Bold(
                    modifier = Modifier
                        .padding(top = appDimens.value8dp, bottom = appDimens.value8dp)
                        .widthIn(min = contentWidth),
                    text = title,
                    color = appColors.textAndIcons.primary
                )
                Spacer(Modifier.size(appDimens.value8dp))
                // The description includes emailHint, the address the code was sent to.
                val description = LocalAppLocalizator.current.translateStringRes(R.string.email_code_message, emailHint)
                TextTitle1B14Regular(
                    modifier = Modifier
                        .padding(bottom = appDimens.value4dp)
                        .width(contentWidth)
                        .wrapContentHeight(),
                    text = description,
                    color = appColors.textAndIcons.secondary,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.size(appDimens.value24dp))
                // Each edit hides the toast, checks for non-digits again and clears the two
                // waiting flags, so Submit can become enabled again.
                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Number,
                    value = codeInputState,
                    onValueChange = { newValue ->
                        hideErrorToastLambda()
                        codeInputState = newValue
                        passwordHided = newValue.text.any { !it.isDigit() }
                        isInitialFieldValueIfWrong = false
                        waitServerResponse = false
                    },
                    hintRes = R.string.verification_code,
                    onClear = {
                        codeInputState = TextFieldValue("")
                        passwordHided = false
                    },
                    keyboardActions = KeyboardActions(onDone = {
                        if (isOnlyEmptyInput.value) {
                            clickAction(LoginAction.ForgotPasswordAction(ForgotPassword.ConfirmVerifyCodeAction(codeInputState.text)))
                        }
                    }),
                    focusRequester = focusRequester,
                    imeAction = ImeAction.Done,
                    isError = passwordHided,
                    errorText = LocalAppLocalizator.current.translateStringRes(R.string.symbols_error),
                    modifier = Modifier.width(contentWidth),
                    isEnabled = !invalidMessageResultCurrent
                )
                Spacer(Modifier.size(appDimens.value8dp))
                // When registerData is null the value slot is blank and timeLabel uses the minute
                // singular.
                TextTitle1B14Regular(
                    modifier = Modifier
                        .widthIn(min = contentWidth)
                        .padding(bottom = appDimens.value4dp),
                    text = LocalAppLocalizator.current.translateStringRes(
                        R.string.email_code_expiration_time,
                        registerData?.timeValue?.toString().orEmpty(),
                        timeLabel
                    ),
                    color = appColors.textAndIcons.secondary
                )
                Spacer(Modifier.size(appDimens.value56dp))
                // Sends the current text as typed; the enabled state below is the only check on
                // it.
                BaseMobileButton(
                    modifier = Modifier
                        .width(contentWidth)
                        .height(appDimens.value48dp),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.submit),
                    onClick = {
                        clickAction(LoginAction.ForgotPasswordAction(ForgotPassword.ConfirmVerifyCodeAction(codeInputState.text)))
                    },
                    isEnabled = isOnlyEmptyInput.value
                )
                Spacer(Modifier.size(appDimens.value20dp))

                // Remembered, but overwritten on every composition from the two flags, so the
                // false set by a click lasts only until the next composition recomputes it.
                val canRequestNewCode = remember { mutableStateOf(isSpamTimerFinished.value && !focus.value) }
                canRequestNewCode.value = isSpamTimerFinished.value && !focus.value
                val resendColor = if (canRequestNewCode.value) {
                    appColors.textAndIcons.primary
                } else {
                    appColors.textAndIcons.secondary
                }

                // For the blocked and expired errors the row is not drawn at all, so there is
                // neither a link nor a countdown.
                if (!isInitialFieldValueIfWrong) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // Crossfade animates between the resend link and the countdown whenever
                        // availability changes.
                        Crossfade(targetState = canRequestNewCode.value, label = "") { isResendAvailable ->
                            if (isResendAvailable) {
                                TextLabel1S14(
                                    modifier = Modifier.clickable {
                                        // Both flags are cleared before the action is dispatched,
                                        // so the countdown shows at once and the clock loop
                                        // restarts. The new wait then comes from the codeJustSent
                                        // and millisBeforeNextSend passed on later compositions.
                                        canRequestNewCode.value = false
                                        isSpamTimerFinished.value = false
                                        clickAction(LoginAction.ForgotPasswordAction(ForgotPassword.RetrieveVerifyCodeAction))
                                    },
                                    text = LocalAppLocalizator.current.translateStringRes(R.string.code_request_new),
                                    color = resendColor
                                )
                            } else {
                                // The component calls this lambda on each of its compositions. It
                                // pushes the remaining millis computed in this composition, and
                                // once that reaches zero or below it marks the wait over and,
                                // unless a rate limit is still reported, clears focus so the
                                // resend link comes back.
                                MobileLoginCodeTimerTextComponent(futureSpamTimerTimestamp) { updateTimer ->
                                    updateTimer(futureSpamTimerTimestamp)
                                    // Example: with a 60_000 ms wait, once the clock reaches
                                    // codeJustSent + 60_000 the value is 0, so the wait is marked
                                    // over.
                                    if (futureSpamTimerTimestamp <= 0L) {
                                        isSpamTimerFinished.value = true
                                        // While a rate-limit error is still reported, the focus
                                        // flag stays true, so the link remains hidden even after
                                        // the countdown ends.
                                        if (errorLabel != InternalErrorResult.TOO_MANY_REQUESTS && errorLabel != InternalErrorResult.RESEND_LIMIT_REACHED) {
                                            focus.value = false
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Phone layout: same state and actions as the tablet layout, but start-aligned and
            // full-width, with no orientation spacer.
            Column(horizontalAlignment = Alignment.Start) {
                val title = LocalAppLocalizator.current.translateStringRes(R.string.account_verify)
                TextTitle1B28Bold(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = appDimens.value8dp, bottom = appDimens.value8dp),
                    text = title,
                    color = appColors.textAndIcons.primary
                )
                Spacer(Modifier.size(appDimens.value8dp))
                val description = LocalAppLocalizator.current.translateStringRes(R.string.email_code_message, emailHint)
                TextTitle1B14Regular(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = appDimens.value4dp),
                    text = description,
                    color = appColors.textAndIcons.secondary
                )
                Spacer(Modifier.size(appDimens.value24dp))
                // Same input handling as in the tablet layout; only the width differs.
                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Number,
                    value = codeInputState,
                    onValueChange = { newValue ->
                        hideErrorToastLambda()
                        codeInputState = newValue
                        passwordHided = newValue.text.any { !it.isDigit() }
                        isInitialFieldValueIfWrong = false
                        waitServerResponse = false
                    },
                    hintRes = R.string.verification_code,
                    onClear = {
                        codeInputState = TextFieldValue("")
                        passwordHided = false
                    },
                    keyboardActions = KeyboardActions(onDone = {
                        if (isOnlyEmptyInput.value) {
                            clickAction(LoginAction.ForgotPasswordAction(ForgotPassword.ConfirmVerifyCodeAction(codeInputState.text)))
                        }
                    }),
                    focusRequester = focusRequester,
                    imeAction = ImeAction.Done,
                    isError = passwordHided,
                    errorText = LocalAppLocalizator.current.translateStringRes(R.string.symbols_error),
                    modifier = Modifier.fillMaxWidth(),
                    isEnabled = !invalidMessageResultCurrent
                )
                Spacer(Modifier.size(appDimens.value8dp))

                // Same expiry text as in the tablet layout, built from registerData's value and
                // timeLabel.
                val s: String = LocalAppLocalizator.current.translateStringRes(
                    R.string.email_code_expiration_time,
                    registerData?.timeValue?.toString().orEmpty(),
                    timeLabel
                )
                TextTitle1B14Regular(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = appDimens.value4dp),
                    text = s,
                    color = appColors.textAndIcons.secondary
                )
                Spacer(Modifier.size(appDimens.value56dp))
                BaseMobileButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(appDimens.value48dp),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.submit),
                    onClick = {
                        clickAction(LoginAction.ForgotPasswordAction(ForgotPassword.ConfirmVerifyCodeAction(codeInputState.text)))
                    },
                    isEnabled = isOnlyEmptyInput.value
                )
                Spacer(Modifier.size(appDimens.value20dp))

                // Same rule as in the tablet layout: available only when the wait is over and the
                // focus flag is clear.
                val canRequestNewCode = remember { mutableStateOf(isSpamTimerFinished.value && !focus.value) }
                canRequestNewCode.value = isSpamTimerFinished.value && !focus.value
                val resendColor = if (canRequestNewCode.value) {
                    appColors.textAndIcons.primary
                } else {
                    appColors.textAndIcons.secondary
                }

                // Hidden for the blocked and expired errors, as in the tablet layout.
                if (!isInitialFieldValueIfWrong) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Crossfade(targetState = canRequestNewCode.value, label = "") { isResendAvailable ->
                            if (isResendAvailable) {
                                TextLabel1S14(
                                    modifier = Modifier.clickable {
                                        // Same order as in the tablet layout: clear both flags,
                                        // then request a new code.
                                        canRequestNewCode.value = false
                                        isSpamTimerFinished.value = false
                                        clickAction(LoginAction.ForgotPasswordAction(ForgotPassword.RetrieveVerifyCodeAction))
                                    },
                                    text = LocalAppLocalizator.current.translateStringRes(R.string.code_request_new),
                                    color = resendColor
                                )
                            } else {
                                // Same timer callback as in the tablet layout. Reaching zero or
                                // below re-enables resend unless a rate limit is still reported.
                                MobileLoginCodeTimerTextComponent(futureSpamTimerTimestamp) { updateTimer ->
                                    updateTimer(futureSpamTimerTimestamp)
                                    if (futureSpamTimerTimestamp <= 0L) {
                                        isSpamTimerFinished.value = true
                                        if (errorLabel != InternalErrorResult.TOO_MANY_REQUESTS && errorLabel != InternalErrorResult.RESEND_LIMIT_REACHED) {
                                            focus.value = false
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Drawn after both layouts so it sits on top. It is shown when the screen gets an
        // errorBlock and stays until an edit or its own hide call clears it.
        MobileErrorToast(
            showSpamToast,
            errorResultCurrent,
            spamTimeFinishedEvent,
            hideErrorToast = hideErrorToastLambda,
        )
    }
}
