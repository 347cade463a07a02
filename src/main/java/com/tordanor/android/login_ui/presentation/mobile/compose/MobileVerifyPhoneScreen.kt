/*
 * Renders the phone-number verification step of login: a code input, a submit button and a timed
 * "resend code" link, with one layout for tablets and another for phones. On every composition,
 * the caller's loginErrorState is mapped onto local flags (code error, limit error, resend
 * blocked, error shown). Those flags gate the submit button, whether the input is enabled, and
 * whether the resend link is shown or clickable. User intent leaves the screen only through
 * clickAction as LoginAction values (back, submit code, request a new code), and the end of the
 * spam cooldown is reported through spamTimeFinishedEvent. MobileErrorToast is drawn over both
 * layouts and gets callbacks that clear the local error flags.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import kotlinx.coroutines.delay

/**
 * loginErrorState is a persistent result that is re-read on every composition, while
 * loginErrorEvent is handled as an event keyed in a LaunchedEffect. verifyCodeSentTimeMillis plus
 * spamTimeLimitMillis gives the moment the resend link unlocks.
 */
@Composable
fun MobileVerifyPhoneScreen(
    phoneNumber: String,
    clickAction: (LoginAction) -> Unit,
    loginErrorEvent: LoginStateErrorBlock?,
    spamTimeFinishedEvent: () -> Unit,
    loginErrorState: InternalErrorResult?,
    userReaction: String?,
    phoneHint: String,
    verifyCodeSentTimeMillis: Long,
    spamTimeLimitMillis: Long?,
    state: LoginDomainState,
) {
    // System back goes to the caller as LoginAction.BackAction instead of the default back
    // handling.
    BackHandler {
        clickAction(LoginAction.BackAction)
    }

    var isResendPressed by remember { mutableStateOf(false) }
    // The submit lambdas read this through the state delegate when they are invoked, so they
    // always send the current text even though they are remembered.
    var codeField by remember { mutableStateOf(TextFieldValue("")) }
    // This turns true for any non-digit character. An empty string passes the all-digits check, so
    // clearing the field never raises this error.
    var isSymbolsError by remember { mutableStateOf(false) }
    var isLimitError by remember { mutableStateOf(false) }
    var isCodeError by remember { mutableStateOf(false) }
    val focusRequester = FocusRequester()
    var isResendBlocked by remember { mutableStateOf(false) }
    // This is recomputed from the clock on every composition. Example: sent at 1_000_000 with a
    // 30_000 limit, at time 1_010_000, gives 20_000 ms left. With a null limit it is the sent time
    // minus now, which is not positive for a send in the past.
    var timeLeft = (verifyCodeSentTimeMillis + (spamTimeLimitMillis ?: 0)) - System.currentTimeMillis()
    // This is a plain local, so it returns to false on every composition and is true only while
    // loginErrorState is SPAM_LIMIT. It keeps the resend timer below from starting.
    var isSpamLimit = false
    // The initial value is taken only on the first composition. Later changes come from the resend
    // timer, the resend click and onSpamTimeFinished.
    var isResendAvailable by remember { mutableStateOf(timeLeft <= 0) }
    var errorBlock by remember { mutableStateOf<LoginStateErrorBlock?>(null) }
    var showErrorToast by remember { mutableStateOf(false) }
    var isErrorShown by remember { mutableStateOf(false) }
    // This is remembered without keys so the same instance goes to the input handlers and the
    // toast. It clears the shown flag and the toast flag but keeps errorBlock.
    val hideError: () -> Unit = remember {
        {
            isErrorShown = false
            showErrorToast = false
        }
    }

    val context = LocalContext.current
    // This is passed as the second format argument of the code expiration text in both layouts.
    val a11yHour: String = context.getString(R.string.hour_one)

    // Because this runs on every composition, the flags are reapplied for as long as
    // loginErrorState keeps the same value. Changes made by the input handlers therefore last only
    // until loginErrorState is read again.
    when (loginErrorState) {
        InternalErrorResult.WRONG_VERIFICATION_CODE -> {
            isCodeError = true
            isErrorShown = true
            isResendBlocked = true
        }
        // SPAM_LIMIT leaves isResendBlocked untouched. The resend timer is held back only by
        // isSpamLimit.
        InternalErrorResult.SPAM_LIMIT -> {
            isCodeError = true
            isSpamLimit = true
            isErrorShown = true
        }
        // These three results set isLimitError, which disables submit and removes the resend row
        // entirely.
        InternalErrorResult.VERIFICATION_ATTEMPTS_LIMIT,
        InternalErrorResult.VERIFICATION_CODE_EXPIRED,
        InternalErrorResult.VERIFICATION_BLOCKED -> {
            isLimitError = true
            isResendBlocked = true
            isErrorShown = true
        }
        else -> {
            // For a null or any other result, the four flags are cleared together.
            isCodeError = false
            isErrorShown = false
            isResendBlocked = false
            isLimitError = false
        }
    }

    // This holder is remembered so the remembered lambdas can read it and write to it. Its value
    // is still recomputed on every composition. Example: the text "12a" sets isSymbolsError, so
    // submit is disabled.
    val isSubmitEnabled = remember { mutableStateOf(false) }
    isSubmitEnabled.value = !isSymbolsError &&
        codeField.text.isNotEmpty() &&
        !isLimitError &&
        !isCodeError &&
        !isErrorShown

    val contextValue = LocalContext.current
    // DeviceProperties comes from Google Play services. Any device it does not report as a phone
    // gets the tablet layout.
    val isTablet = !DeviceProperties.isPhone(contextValue)

    // This restarts only when the event object changes. A new non-null event stores the block and
    // shows the toast, and a null event hides it.
    LaunchedEffect(key1 = loginErrorEvent) {
        errorBlock = loginErrorEvent
        showErrorToast = loginErrorEvent != null
    }

    // This holds its previous value (starting at 0.dp) when dynamicOrientationValue returns
    // anything other than 1 or 2.
    var dpHeight by remember { mutableStateOf(0.dp) }
    val value364dp = getAppDimens().value364dp

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        if (isTablet) {
            //--------------------------
            // tablet
            //--------------------------
            when (dynamicOrientationValue()) {
                // The top offset is assigned during composition from the value that
                // dynamicOrientationValue returns: value268dp for 1 and value36dp for 2.
                1 -> dpHeight = getAppDimens().value268dp
                2 -> dpHeight = getAppDimens().value36dp
                else -> {
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Spacer(modifier = Modifier.size(dpHeight))
                TextTitle1B32Bold(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.account_verify),
                    modifier = Modifier
                        .padding(top = getAppDimens().value8dp, bottom = getAppDimens().value8dp)
                        .widthIn(min = value364dp),
                    color = getAppColors().textAndIcons.primary
                )
                Spacer(modifier = Modifier.size(getAppDimens().value8dp))
                TextTitle1B14Regular(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.sms_code_verify_message, phoneHint),
                    modifier = Modifier
                        .padding(bottom = getAppDimens().value4dp)
                        .width(value364dp)
                        .wrapContentHeight(),
                    color = getAppColors().textAndIcons.secondary,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.size(getAppDimens().value24dp))

                // The keyboard Done action submits only when the submit button would be enabled.
                // The keys rebuild the lambda when the values it sends change.
                val onDone: () -> Unit = remember(clickAction, phoneNumber, userReaction, state) {
                    {
                        if (isSubmitEnabled.value) {
                            clickAction(
                                LoginAction.LoginViaPhoneNumberAction(phoneNumber, codeField.text, userReaction, state)
                            )
                        }
                    }
                }
                // This is remembered without keys because it touches only state holders. hideError
                // runs first and clears isErrorShown, so the recomputed enable state can leave
                // that flag out. Example: typing "1234" with no limit error enables submit.
                val onValueChange: (TextFieldValue) -> Unit = remember {
                    { newValue ->
                        hideError()
                        codeField = newValue
                        isSymbolsError = !newValue.text.all { it.isDigit() }
                        isCodeError = false
                        isSubmitEnabled.value = !isSymbolsError &&
                            newValue.text.isNotEmpty() &&
                            !isLimitError &&
                            !isCodeError
                    }
                }
                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Number,
                    value = codeField,
                    onValueChange = onValueChange,
                    hintRes = R.string.verification_code,
                    onClear = remember { { codeField = TextFieldValue(""); isSymbolsError = false } },
                    keyboardActions = KeyboardActions(onDone = { onDone() }),
                    trailingIcon = {},
                    focusRequester = focusRequester,
                    imeAction = ImeAction.Done,
                    isError = isSymbolsError,
                    errorText = LocalAppLocalizator.current.translateStringRes(R.string.symbols_error),
                    modifier = Modifier.width(value364dp),
                    isEnabled = !isErrorShown
                )
                Spacer(modifier = Modifier.size(getAppDimens().value8dp))
                // The expiration line is formatted with the literal "1" and the localized hour
                // string.
                TextTitle1B14Regular(
                    text = LocalAppLocalizator.current.translateStringRes(
                        R.string.email_code_expiration_time,
                        "1",
                        a11yHour
                    ),
                    modifier = Modifier
                        .widthIn(min = value364dp)
                        .padding(bottom = getAppDimens().value4dp),
                    color = getAppColors().textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(getAppDimens().value56dp))
                BaseMobileButton(
                    modifier = Modifier
                        .width(value364dp)
                        .height(getAppDimens().value48dp),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.submit),
                    onClick = remember(phoneNumber, clickAction, userReaction, state) {
                        {
                            clickAction(
                                LoginAction.LoginViaPhoneNumberAction(phoneNumber, codeField.text, userReaction, state)
                            )
                        }
                    },
                    isEnabled = isSubmitEnabled.value
                )
                Spacer(modifier = Modifier.size(getAppDimens().value20dp))

                // This is overwritten on every composition from isResendAvailable and
                // isResendBlocked. A write in the click handler therefore lasts only until the
                // next recomposition.
                var isResendEnabled by remember { mutableStateOf(isResendAvailable && !isResendBlocked) }
                isResendEnabled = isResendAvailable && !isResendBlocked
                val resendColor = if (isResendEnabled) {
                    getAppColors().textAndIcons.primary
                } else {
                    getAppColors().textAndIcons.secondary
                }

                // Under a limit error, the resend link is not drawn at all.
                if (!isLimitError) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // Crossfade composes its content for each target state while animating
                        // between enabled and disabled.
                        Crossfade(targetState = isResendEnabled, label = "") { enabled ->
                            // Waits until the resend timeout ends, unless the spam limit toast handles it
                            if (!enabled && !isResendBlocked && !isSpamLimit) {
                                // timeLeft changes on each composition, so this effect restarts
                                // with the fresh remaining time after every recomposition. delay
                                // returns at once for zero or negative values. Example: 20_000 ms
                                // left means the link unlocks 20 seconds later.
                                LaunchedEffect(timeLeft) {
                                    delay(timeLeft)
                                    isResendAvailable = true
                                }
                            }
                            TextTitle1B14Regular(
                                text = LocalAppLocalizator.current.translateStringRes(R.string.resend_code),
                                modifier = Modifier.clickable(enabled = enabled) {
                                    // Clearing isResendAvailable keeps the recomputed
                                    // isResendEnabled false after recomposition. The timer then
                                    // waits on timeLeft as computed from the
                                    // verifyCodeSentTimeMillis the caller passes next.
                                    isResendEnabled = false
                                    isResendAvailable = false
                                    clickAction(
                                        LoginAction.RequestNewCodeForLoginViaPhoneNumber(phoneNumber, userReaction, state)
                                    )
                                },
                                color = resendColor
                            )
                        }
                    }
                }

            } // end of: Column
            //--------------
        } else {
            //--------------------------
            // phone
            //--------------------------
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The phone layout is left-aligned and full width and has no orientation-based top
                // offset. Otherwise it builds the same controls as the tablet layout.
                TextTitle1B28Bold(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.account_verify),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = getAppDimens().value8dp, bottom = getAppDimens().value8dp),
                    color = getAppColors().textAndIcons.primary
                )
                Spacer(modifier = Modifier.size(getAppDimens().value8dp))
                TextTitle1B14Regular(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.sms_code_verify_message, phoneHint),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = getAppDimens().value4dp),
                    color = getAppColors().textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(getAppDimens().value24dp))

                // This matches the tablet Done handler: it sends the current code only while
                // submit is enabled.
                val onDone: () -> Unit = remember(phoneNumber, clickAction, userReaction, state) {
                    {
                        if (isSubmitEnabled.value) {
                            clickAction(
                                LoginAction.LoginViaPhoneNumberAction(phoneNumber, codeField.text, userReaction, state)
                            )
                        }
                    }
                }
                // This matches the tablet handler. Any non-digit blocks submit, and typing clears
                // the code error and the shown error.
                val onValueChange: (TextFieldValue) -> Unit = remember {
                    { newValue ->
                        hideError()
                        codeField = newValue
                        isSymbolsError = !newValue.text.all { it.isDigit() }
                        isCodeError = false
                        isSubmitEnabled.value = !isSymbolsError &&
                            newValue.text.isNotEmpty() &&
                            !isLimitError &&
                            !isCodeError
                    }
                }
                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Number,
                    value = codeField,
                    onValueChange = onValueChange,
                    hintRes = R.string.verification_code,
                    onClear = remember { { codeField = TextFieldValue(""); isSymbolsError = false } },
                    keyboardActions = KeyboardActions(onDone = { onDone() }),
                    trailingIcon = {},
                    focusRequester = focusRequester,
                    imeAction = ImeAction.Done,
                    isError = isSymbolsError,
                    errorText = LocalAppLocalizator.current.translateStringRes(R.string.symbols_error),
                    modifier = Modifier.fillMaxWidth(),
                    isEnabled = !isErrorShown
                )
                Spacer(modifier = Modifier.size(getAppDimens().value8dp))
                TextTitle1B14Regular(
                    text = LocalAppLocalizator.current.translateStringRes(
                        R.string.email_code_expiration_time,
                        "1",
                        a11yHour
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = getAppDimens().value4dp),
                    color = getAppColors().textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(getAppDimens().value56dp))
                BaseMobileButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(getAppDimens().value48dp),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.submit),
                    onClick = remember(phoneNumber, clickAction, userReaction, state) {
                        {
                            clickAction(
                                LoginAction.LoginViaPhoneNumberAction(phoneNumber, codeField.text, userReaction, state)
                            )
                        }
                    },
                    isEnabled = isSubmitEnabled.value
                )
                Spacer(modifier = Modifier.size(getAppDimens().value20dp))

                // As in the tablet layout, this is re-derived from isResendAvailable and
                // isResendBlocked on every composition.
                var isResendEnabled by remember { mutableStateOf(isResendAvailable && !isResendBlocked) }
                isResendEnabled = isResendAvailable && !isResendBlocked
                val resendColor = if (isResendEnabled) {
                    getAppColors().textAndIcons.primary
                } else {
                    getAppColors().textAndIcons.secondary
                }

                if (!isLimitError) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Crossfade(targetState = isResendEnabled, label = "") { enabled ->
                            // Waits until the resend timeout ends, unless the spam limit toast handles it
                            if (!enabled && !isResendBlocked && !isSpamLimit) {
                                // This re-keys on the freshly computed timeLeft on every
                                // recomposition, as the tablet timer does.
                                LaunchedEffect(timeLeft) {
                                    delay(timeLeft)
                                    isResendAvailable = true
                                }
                            }
                            TextTitle1B14Regular(
                                text = LocalAppLocalizator.current.translateStringRes(R.string.resend_code),
                                modifier = Modifier.clickable(enabled = enabled) {
                                    isResendPressed = true
                                    isResendEnabled = false
                                    isResendAvailable = false
                                    clickAction(
                                        LoginAction.RequestNewCodeForLoginViaPhoneNumber(phoneNumber, userReaction, state)
                                    )
                                },
                                color = resendColor
                            )
                        }
                    }
                }
            } // end of: Column

        } //-- end of: if (isTablet)
        //----------------------------------------

        val onSpamTimeFinished: () -> Unit = remember(spamTimeFinishedEvent) {
            {
                // This is remembered per spamTimeFinishedEvent. It clears the error flags and
                // makes resend available at once. If loginErrorState is still SPAM_LIMIT at the
                // next composition, the when block sets isCodeError and isErrorShown again.
                hideError()
                spamTimeFinishedEvent()
                isCodeError = false
                isErrorShown = false
                isResendAvailable = true
                isResendBlocked = false
            }
        }
        // The arguments are positional: visibility flag, error block, spam-finished callback, a
        // callback that clears isErrorShown, hideError, and a time limit. The limit is passed only
        // when it is above 60000 ms. For example, 120000 is passed while 45000 becomes null.
        MobileErrorToast(
            showErrorToast,
            errorBlock,
            onSpamTimeFinished,
            remember { { isErrorShown = false } },
            hideError,
            if (spamTimeLimitMillis != null && spamTimeLimitMillis > 60000L) spamTimeLimitMillis else null
        )

    } // end of: Box
}
