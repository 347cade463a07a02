/*
 * Renders the email verification step of in-app registration, with a tablet layout using fixed
 * widths and orientation-based top padding and a phone layout that fills the width. Remembered
 * flags hold the input, spam and server error state, and the resend state. The flags are rebuilt
 * from resultSignUpObservable on every composition and together decide whether the submit button
 * and the resend link are enabled. Submit and resend both go through the action callback as
 * InAppRegistration actions carrying the id from data. A countdown coroutine turns resend back on
 * once the block window from blockTime plus blockTimeLimit has passed, and an error toast shows
 * the error block passed in.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import com.google.android.gms.common.util.DeviceProperties
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import kotlin.reflect.KFunction1
import kotlinx.coroutines.delay

/**
 * Caller supplies the sign-up result and the error block as plain values, so this screen reacts to
 * them only by recomposing. blockTime and blockTimeLimit are in milliseconds, since they are
 * combined with System.currentTimeMillis.
 */
@Composable
fun MobileVerifyEmailScreen(
    action: KFunction1<LoginAction, Unit>,
    spamTimeFinishedEvent: () -> Unit,
    resultSignUpObservable: InternalErrorResult?,
    error: LoginStateErrorBlock?,
    emailHint: String,
    blockTime: Long, // time when spam block start
    blockTimeLimit: Long?, // block limit
    data: RegisterData?,
) {
    // System back is replaced by a BackAction sent to the caller, so leaving the screen depends on
    // how the caller handles that action.
    BackHandler { action(LoginAction.BackAction) }

    val isCodeResent = remember { mutableStateOf(false) }
    // Starts empty, so submit stays disabled until the user types a code.
    val inputValueManagerValue = remember { mutableStateOf(TextFieldValue("")) }
    // True while the text holds any non-digit character; it is cleared by onClear or by typing
    // only digits.
    val isInputError = remember { mutableStateOf(false) }
    // Set only for ERROR_4 and ERROR_5; while true the whole resend row is hidden.
    val isSpamError = remember { mutableStateOf(false) }
    val isServerError = remember { mutableStateOf(false) }
    val requester = FocusRequester()
    // Set only for ERROR_1 and the spam errors; while true the countdown is not started, so resend
    // stays disabled.
    val isResendBlocked = remember { mutableStateOf(false) }

    // time left until the spam block ends
    var timeLeft = blockTime + (blockTimeLimit ?: 0L) - System.currentTimeMillis()

    // Only the first composition's timeLeft counts here because of remember; for example,
    // blockTime 10_000, limit 60_000 and now 40_000 leave 30_000 ms, so resend starts unavailable.
    // With a null limit, any blockTime already in the past gives a value of zero or less, and
    // resend starts available.
    val isResendAvailable = remember { mutableStateOf(timeLeft <= 0L) }
    // Copy of the error block handed to the toast; LaunchedEffect(error) keeps it in step with the
    // parameter.
    val stateErrorBlock = remember { mutableStateOf<LoginStateErrorBlock?>(null) }
    val isErrorToastVisible = remember { mutableStateOf(false) }
    val isErrorShown = remember { mutableStateOf(false) }
    // Remembered so that onCodeChanged, which is itself remembered, and the toast both call one
    // stable lambda that clears both toast flags together.
    val hideErrorToast = remember {
        {
            isErrorShown.value = false
            isErrorToastVisible.value = false
        }
    }

    val context = LocalContext.current
    // Passed as the unit argument next to the literal "1" in the code expiration text.
    val hourOne = context.getString(R.string.hour_one)

    // Runs on every composition, so while the same result is still passed in, flags that the
    // callbacks below reset are set again on the next recomposition. ERROR_1 and ERROR_2 both mark
    // a server error, and only ERROR_1 also blocks resend. A null or any other result clears all
    // four flags.
    when (resultSignUpObservable) {
        InternalErrorResult.ERROR_1 -> {
            isServerError.value = true
            isErrorShown.value = true
            isResendBlocked.value = true
        }

        InternalErrorResult.ERROR_2 -> {
            isServerError.value = true
            isErrorShown.value = true
        }

        InternalErrorResult.ERROR_4, InternalErrorResult.ERROR_5 -> {
            isSpamError.value = true
            isResendBlocked.value = true
            isErrorShown.value = true
        }

        else -> {
            isServerError.value = false
            isErrorShown.value = false
            isResendBlocked.value = false
            isSpamError.value = false
        }
    }

    // Recomputed on each composition: it needs non-empty digit-only text and no spam, server or
    // shown error; for example "1234" with no errors enables submit, while "12a4" does not.
    val isSubmitEnabled = remember { mutableStateOf(false) }
    isSubmitEnabled.value = !isInputError.value
            && inputValueManagerValue.value.text.isNotEmpty()
            && !isSpamError.value
            && !isServerError.value
            && !isErrorShown.value

    val isTablet = !DeviceProperties.isPhone(context)

    // Keyed on error, so the toast is shown or hidden only when the error parameter changes, and a
    // null error hides it.
    LaunchedEffect(error) {
        stateErrorBlock.value = error
        isErrorToastVisible.value = error != null
    }

    // Stays 0.dp on phones; on tablets it is set from the orientation value below.
    val topPadding = remember { mutableStateOf(0.dp) }
    val value364dp = appDimens.value364dp
    val localizator = LocalAppLocalizator.current

    // Remembered once, so it works only on the state holders and never on values read at
    // composition time. Every keystroke hides the toast and clears the server error. An empty
    // string passes the digit check, because all is true on an empty string, but it still leaves
    // submit disabled.
    val onCodeChanged: (TextFieldValue) -> Unit = remember {
        { newValue ->
            hideErrorToast()
            isServerError.value = false
            isInputError.value = !newValue.text.all { it.isDigit() }
            inputValueManagerValue.value = newValue
            isSubmitEnabled.value = !isInputError.value
                    && newValue.text.isNotEmpty()
                    && !isSpamError.value
                    && !isServerError.value
        }
    }
    // Guarded by isSubmitEnabled so the keyboard Done action cannot submit when the button is
    // disabled; a null data sends an empty id.
    val onSubmit = {
        if (isSubmitEnabled.value) {
            action(LoginAction.InAppRegistrationAction(InAppRegistration.ConfirmVerifyCodeAction(inputValueManagerValue.value.text, data?.id ?: "")))
        }
    }

    // Box lets MobileErrorToast, drawn last, overlay either column.
    Box(modifier = Modifier.fillMaxSize()) {
        if (isTablet) {
            // Only the values 1 and 2 change the padding; any other value keeps the previous one.
            when (dynamicOrientationValue()) {
                1 -> topPadding.value = appDimens.value268dp
                2 -> topPadding.value = appDimens.value36dp
                else -> {}
            }
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.size(topPadding.value))
                TextTitle1B32Bold(
                    text = localizator.translateStringRes(R.string.account_verify),
                    modifier = Modifier
                        .padding(top = appDimens.value8dp, bottom = appDimens.value8dp)
                        .widthIn(min = value364dp),
                    color = appColors.textAndIcons.primary
                )
                Spacer(modifier = Modifier.size(appDimens.value8dp))
                TextTitle1B14Regular(
                    text = localizator.translateStringRes(R.string.email_code_message, emailHint),
                    modifier = Modifier
                        .padding(bottom = appDimens.value4dp)
                        .width(value364dp)
                        .wrapContentHeight(),
                    color = appColors.textAndIcons.secondary,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.size(appDimens.value24dp))
                // Input is disabled while an error is shown; clearing it also drops the digit
                // error, so submit follows the new text.
                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Number,
                    value = inputValueManagerValue.value,
                    onValueChange = onCodeChanged,
                    hintRes = R.string.verification_code,
                    onClear = {
                        inputValueManagerValue.value = TextFieldValue("")
                        isInputError.value = false
                    },
                    keyboardActions = KeyboardActions(onDone = { onSubmit() }),
                    leadingIcon = { Icon(imageVector = Icons.Outlined.Lock, contentDescription = null) },
                    focusRequester = requester,
                    imeAction = ImeAction.Done,
                    isError = isInputError.value,
                    errorText = localizator.translateStringRes(R.string.symbols_error),
                    modifier = Modifier.width(value364dp),
                    isEnabled = !isErrorShown.value
                )
                Spacer(modifier = Modifier.size(appDimens.value8dp))
                // Expiration text always shows one unit of hourOne, whatever the server's actual
                // expiry is.
                TextTitle1B14Regular(
                    text = localizator.translateStringRes(R.string.email_code_expiration_time, "1", hourOne),
                    modifier = Modifier
                        .widthIn(min = value364dp)
                        .padding(bottom = appDimens.value4dp),
                    color = appColors.textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(appDimens.value56dp))
                // Tapping calls onSubmit, which repeats the enabled check before sending.
                BaseMobileButton(
                    modifier = Modifier
                        .width(value364dp)
                        .height(appDimens.value48dp),
                    text = localizator.translateStringRes(R.string.submit),
                    onClick = onSubmit,
                    isEnabled = isSubmitEnabled.value
                )
                Spacer(modifier = Modifier.size(appDimens.value20dp))
                // Remembered holder that is overwritten right away on each composition, so its
                // value always follows availability and the blocked flag.
                val isResendEnabled = remember {
                    mutableStateOf(isResendAvailable.value && !isResendBlocked.value)
                }
                isResendEnabled.value = isResendAvailable.value && !isResendBlocked.value
                val resendColor = if (isResendEnabled.value) {
                    appColors.textAndIcons.primary
                } else {
                    appColors.textAndIcons.secondary
                }
                // During a spam error nothing is drawn here, not even disabled resend text.
                if (!isSpamError.value) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // Crossfade switches between the clickable resend text and the inert one
                        // whenever isResendEnabled changes.
                        Crossfade(targetState = isResendEnabled.value, label = "") { enabled ->
                            if (enabled) {
                                TextTitle1B14Regular(
                                    text = localizator.translateStringRes(R.string.resend_code),
                                    modifier = Modifier.clickable {
                                        // Setting isResendAvailable to false moves the Crossfade
                                        // to the disabled branch, which starts the countdown
                                        // unless resend is blocked.
                                        action(LoginAction.InAppRegistrationAction(InAppRegistration.RetrieveVerifyCodeAction(data?.id ?: "")))
                                        isResendAvailable.value = false
                                    },
                                    color = resendColor
                                )
                            } else {
                                // LaunchedEffect(Unit) starts each time this branch enters
                                // composition and is cancelled when it leaves, so toggling the
                                // state restarts the loop.
                                if (!isResendBlocked.value) {
                                    // counts down the remaining block time before resending is allowed again
                                    LaunchedEffect(Unit) {
                                        // Each loop decrements the captured timeLeft in one-second
                                        // steps; for example, 2_500 ms goes to 1_500, then 500,
                                        // then -500, so resend returns after three seconds. Right
                                        // after a resend click, timeLeft is usually zero or less,
                                        // so availability flips back at once.
                                        while (timeLeft > 0L) {
                                            delay(1000L)
                                            timeLeft -= 1000L
                                        }
                                        // Turns resend back on unless isResendBlocked was set in
                                        // the meantime.
                                        isResendAvailable.value = true
                                    }
                                }
                                TextTitle1B14Regular(
                                    text = localizator.translateStringRes(R.string.resend_code),
                                    color = resendColor
                                )
                            }
                        }
                    }
                }
            }
        } else {
            // Phone layout with the same fields and behaviour, but with full-width items and no
            // top spacer.
            Column {
                TextTitle1B28Bold(
                    text = localizator.translateStringRes(R.string.account_verify),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = appDimens.value8dp, bottom = appDimens.value8dp),
                    color = appColors.textAndIcons.primary
                )
                Spacer(modifier = Modifier.size(appDimens.value8dp))
                TextTitle1B14Regular(
                    text = localizator.translateStringRes(R.string.email_code_message, emailHint),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = appDimens.value4dp),
                    color = appColors.textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(appDimens.value24dp))
                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Number,
                    value = inputValueManagerValue.value,
                    onValueChange = onCodeChanged,
                    hintRes = R.string.verification_code,
                    onClear = {
                        inputValueManagerValue.value = TextFieldValue("")
                        isInputError.value = false
                    },
                    keyboardActions = KeyboardActions(onDone = { onSubmit() }),
                    leadingIcon = { Icon(imageVector = Icons.Outlined.Lock, contentDescription = null) },
                    focusRequester = requester,
                    imeAction = ImeAction.Done,
                    isError = isInputError.value,
                    errorText = localizator.translateStringRes(R.string.symbols_error),
                    modifier = Modifier.fillMaxWidth(),
                    isEnabled = !isErrorShown.value
                )
                Spacer(modifier = Modifier.size(appDimens.value8dp))
                TextTitle1B14Regular(
                    text = localizator.translateStringRes(R.string.email_code_expiration_time, "1", hourOne),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = appDimens.value4dp),
                    color = appColors.textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(appDimens.value56dp))
                BaseMobileButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(appDimens.value48dp),
                    text = localizator.translateStringRes(R.string.submit),
                    onClick = onSubmit,
                    isEnabled = isSubmitEnabled.value
                )
                Spacer(modifier = Modifier.size(appDimens.value20dp))
                val isResendEnabled = remember {
                    mutableStateOf(isResendAvailable.value && !isResendBlocked.value)
                }
                isResendEnabled.value = isResendAvailable.value && !isResendBlocked.value
                val resendColor = if (isResendEnabled.value) {
                    appColors.textAndIcons.primary
                } else {
                    appColors.textAndIcons.secondary
                }
                if (!isSpamError.value) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Crossfade(targetState = isResendEnabled.value, label = "") { enabled ->
                            if (enabled) {
                                TextTitle1B14Regular(
                                    text = localizator.translateStringRes(R.string.resend_code),
                                    modifier = Modifier.clickable {
                                        action(LoginAction.InAppRegistrationAction(InAppRegistration.RetrieveVerifyCodeAction(data?.id ?: "")))
                                        // Only the phone branch records that the code was resent.
                                        isCodeResent.value = true
                                        isResendAvailable.value = false
                                    },
                                    color = resendColor
                                )
                            } else {
                                // Same countdown as the tablet branch, using the timeLeft of the
                                // composition that launched it.
                                if (!isResendBlocked.value) {
                                    // counts down the remaining block time before resending is allowed again
                                    LaunchedEffect(Unit) {
                                        while (timeLeft > 0L) {
                                            delay(1000L)
                                            timeLeft -= 1000L
                                        }
                                        isResendAvailable.value = true
                                    }
                                }
                                TextTitle1B14Regular(
                                    text = localizator.translateStringRes(R.string.resend_code),
                                    color = resendColor
                                )
                            }
                        }
                    }
                }
            }
        }

        // The toast gets a spam timer only when the limit is over one minute; for example, 120_000
        // ms is passed on, while 60_000 ms or null gives null. When the spam time ends, the toast
        // clears the blocking flags, makes resend available and then tells the caller.
        // onSpamTimeFinished only re-enables the input.
        MobileErrorToast(
            visible = isErrorToastVisible.value,
            errorState = stateErrorBlock.value,
            spamTimeFinishedEvent = {
                hideErrorToast()
                isServerError.value = false
                isErrorShown.value = false
                isResendAvailable.value = true
                isResendBlocked.value = false
                spamTimeFinishedEvent()
            },
            onSpamTimeFinished = { isErrorShown.value = false },
            hideErrorToast = hideErrorToast,
            spamTime = if (blockTimeLimit != null && blockTimeLimit > 60000L) blockTimeLimit else null
        )
    }
}
