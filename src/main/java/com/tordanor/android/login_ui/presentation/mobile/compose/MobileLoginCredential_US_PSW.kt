/*
 * Renders a username-and-password sign-in screen in one of two layouts, with an error toast drawn
 * over either one. Devices not reported as phones get a fixed-width centred column, and all others
 * get a full-width, start-aligned column. Both layouts share the same remembered state: the two
 * field values, per-field emptiness flags, a submit-enabled flag, a local spam lock, a
 * toast-visible flag and the last error block received. Each new domainState can store an error
 * block, show the toast and set the spam lock; typing in either field hides the toast, and the
 * toast's callbacks clear the lock. The private factories below build handlers around the shared
 * MutableState objects, so each reads current values when invoked rather than when built.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.common.noRippleClickable

import android.content.Context
import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import com.google.android.gms.common.util.DeviceProperties
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.tordanor.android.base_core.domain.login.LoginAction

@Composable
fun MobileLoginCredentialUSPSW(
    domainState: LoginDomainState.CredentialUsPsw,
    spamTimeFinishedEvent: () -> Unit,
    signUpWithRedirectLink: () -> Unit,
    submitClick: (Context, String, String) -> Unit,
    action: (LoginAction) -> Unit,
) {
    // System back goes to the login flow as BackAction.
    val keyboard = LocalSoftwareKeyboardController.current
    BackHandler(onBack = BackActionClick(action))

    val context = LocalContext.current
    // Picks the layout branch below. DeviceProperties is the Google Play services helper, and
    // anything it does not report as a phone gets the tablet column.
    val isTablet = !DeviceProperties.isPhone(context)

    // Both fields start empty, so on first display the emptiness flags are true and Submit is
    // disabled until the user types into both fields.
    val usernameState = remember { mutableStateOf(TextFieldValue(text = "")) }
    val passwordState = remember { mutableStateOf(TextFieldValue(text = "")) }
    val isSpamBlocked = remember { mutableStateOf(false) }
    val isErrorShown = remember { mutableStateOf(false) }
    // Remembered without keys, so the lambda keeps the keyboard controller captured on first
    // composition. All four field-change handlers share this single lambda.
    val hideErrorToastLambda = remember { hideErrorToastAction(isSpamBlocked, isErrorShown, keyboard) }
    // Holds the last non-null error block seen. It is never reset to null here, so the toast keeps
    // the previous block to render even after a later state arrives without one.
    val errorBlockState: MutableState<LoginStateErrorBlock?> = remember { mutableStateOf(null) }
    val isSubmitEnabled = remember { mutableStateOf(false) }
    val isUsernameEmpty = remember { mutableStateOf(false) }
    val isPasswordEmpty = remember { mutableStateOf(false) }

    // Rewritten on every recomposition from the current texts, so the flags always mirror the
    // fields. With an empty username, isUsernameEmpty is true, and that field shows the
    // symbols_error text as its error.
    isPasswordEmpty.setPasswordEmpty(passwordState.value.text.isEmpty())
    isUsernameEmpty.setUsernameEmpty(usernameState.value.text.isEmpty())
    // Recomputed on every recomposition. Submit is enabled only if both fields hold text, the
    // latest error block (the current state's, none once a block is over) carries no
    // spamBlockTime, and the local spam lock is off.
    isSubmitEnabled.value = passwordState.value.text.isNotEmpty() &&
            usernameState.value.text.isNotEmpty() &&
            !isPasswordEmpty.value &&
            !isUsernameEmpty.value &&
            domainState.loginStateErrorBlock?.spamBlockTime == null &&
            !isSpamBlocked.value

    val usernameFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }
    // Computed only from the first domainState, because remember has no key. Later states with
    // different sign-up flags do not show or hide the sign-up row, and a forced hide from the app
    // config always wins.
    val showSignUp = remember {
        !AppConfigProvider.config.isForceHideSignUp && (domainState.isInAppEnable || domainState.isSignUpButtonEnable)
    }

    // Runs again whenever a new domainState arrives. A state with no errorBlock keeps the previous
    // block, so the last error stays available to the toast. A state with an error block shows the
    // toast and locks the fields while that block carries a spam block time.
    LaunchedEffect(domainState) {
        // Only a non-null block overwrites the stored one. A null block leaves both the stored
        // block and the toast flags as they were.
        if (domainState.loginStateErrorBlock != null) {
            errorBlockState.value = domainState.loginStateErrorBlock
        }
        if (domainState.loginStateErrorBlock != null) {
            isErrorShown.value = true
            // Recomputed from each new block, so a later block without spamBlockTime clears a lock
            // set by an earlier one. For example, a block with a spam time disables both fields,
            // and the next block without one enables them again.
            isSpamBlocked.value = domainState.loginStateErrorBlock?.spamBlockTime != null
        }
    }
    // Despite its name, this value sizes the square top spacer in the tablet layout. It stays 0.dp
    // until the orientation effect below first runs.
    val toastWidthState = remember { mutableStateOf(0.dp) }

    val top172dp = appDimens.value172dp
    val top30dp = appDimens.value30dp
    // A fixed-width modifier shared by the title, both fields, the forgot-password column and the
    // button, so they line up in one column. Callers chain padding onto it and leave the width in
    // place.
    val paddingLarge = Modifier.width(appDimens.value364dp)
    // rememberUpdatedState refreshes the value on each recomposition. When the device rotates, the
    // effect keyed on it runs again and recomputes the spacer size.
    val portraitState = rememberUpdatedState(isPortrait())

    Box(modifier = Modifier.fillMaxSize(1f)) {
        if (isTablet) {
            LaunchedEffect(portraitState.value) {
                // Portrait gives value172dp of top space and landscape gives value30dp.
                toastWidthState.value = if (portraitState.value) top172dp else top30dp
            }
            Column(
                modifier = Modifier.fillMaxSize(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // size sets both width and height, so only the height adds vertical space in this
                // centred column.
                Spacer(modifier = Modifier.size(toastWidthState.value))

                TextTitle1B32Bold(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.sign_in),
                    color = appColors.textAndIcons.primary,
                    modifier = paddingLarge.padding(top = appDimens.value8dp, bottom = appDimens.value8dp),
                )

                Spacer(modifier = Modifier.size(appDimens.value24dp))

                // Each edit stores the new value and hides the toast. The field is disabled while
                // the local spam lock is set.
                MobileLoginTextInputComponent(
                    value = usernameState.value,
                    onValueChange = usernameChanged(usernameState, hideErrorToastLambda),
                    hintRes = R.string.username_email,
                    keyboardType = KeyboardType.Text,
                    keyboardActions = KeyboardActions(onNext = usernameFocusNext(passwordFocusRequester)),
                    imeAction = ImeAction.Next,
                    focusRequester = usernameFocusRequester,
                    isError = isUsernameEmpty.value,
                    errorText = LocalAppLocalizator.current.translateStringRes(R.string.symbols_error),
                    modifier = paddingLarge,
                    isEnabled = !isSpamBlocked.value,
                )

                Spacer(modifier = Modifier.size(appDimens.value16dp))

                // The Done action submits only when isSubmitEnabled is true at the moment Done is
                // pressed, because the handler reads the MutableState rather than a copied
                // Boolean.
                MobileLoginTextInputComponent(
                    value = passwordState.value,
                    onValueChange = passwordChanged(passwordState, hideErrorToastLambda),
                    hintRes = R.string.password,
                    keyboardType = KeyboardType.Password,
                    keyboardActions = KeyboardActions(onDone = submitKeyBoard(isSubmitEnabled, submitClick, context, usernameState, passwordState, keyboard)),
                    imeAction = ImeAction.Done,
                    isPassword = true,
                    focusRequester = passwordFocusRequester,
                    isError = isPasswordEmpty.value,
                    errorText = null,
                    modifier = paddingLarge,
                    isEnabled = !isSpamBlocked.value,
                )
                Spacer(modifier = Modifier.size(appDimens.value16dp))

                Column(
                    modifier = paddingLarge,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Tapping the label has no ripple effect. The ForgotPasswordClick(action)
                    // handler decides what the tap does.
                    TextLabel1S14(
                        modifier = Modifier.wrapContentSize().noRippleClickable(ForgotPasswordClick(action)),
                        color = appColors.textAndIcons.primary,
                        text = LocalAppLocalizator.current.translateStringRes(R.string.forgot_password)
                    )
                }
                Spacer(modifier = Modifier.size(appDimens.value31dp))

                // The modifier sets the height first and then appends the shared fixed width. The
                // button is enabled only while isSubmitEnabled is true, which is the only gate on
                // its submit handler.
                BaseMobileButton(
                    modifier = Modifier
                        .height(appDimens.value48dp)
                        .then(paddingLarge),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.submit),
                    onClick = submitButton(submitClick, context, usernameState, passwordState, keyboard),
                    isEnabled = isSubmitEnabled.value,
                )

                Spacer(modifier = Modifier.height(appDimens.value20dp))

                // The sign-up row is shown only when the flag computed on first composition was
                // true.
                if (showSignUp) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = appDimens.value20dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        TextLabel1B14Regular(
                            text = LocalAppLocalizator.current.translateStringRes(R.string.do_not_have_account),
                            color = appColors.textAndIcons.primary,
                        )
                        TextLabel1S14(
                            modifier = Modifier
                                .padding(start = appDimens.value4dp)
                                .clickable(onClick = SignUpClick(domainState, signUpWithRedirectLink, action)),
                            color = appColors.textAndIcons.primary,
                            text = LocalAppLocalizator.current.translateStringRes(R.string.sign_up),
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        } else {
            // The phone layout fills the full width with start alignment and has no
            // orientation-dependent top spacer.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TextTitle1B28Bold(
                    text = LocalAppLocalizator.current.translateStringRes(
                        R.string.sign_in
                    ),
                    color = appColors.textAndIcons.primary,
                    modifier = Modifier.fillMaxWidth().padding(
                        top = appDimens.value8dp,
                        bottom = appDimens.value8dp
                    )
                )

                Spacer(
                    modifier = Modifier.size(appDimens.value24dp)
                )

                // Same behaviour as the tablet username field, through the phone factory of the
                // same handler.
                MobileLoginTextInputComponent(
                    value = usernameState.value,
                    onValueChange = usernameChangedPhone(usernameState, hideErrorToastLambda),
                    errorText = LocalAppLocalizator.current.translateStringRes(R.string.symbols_error),
                    hintRes = R.string.username_email,
                    keyboardType = KeyboardType.Text,
                    keyboardActions = KeyboardActions(onNext = usernameFocusNext(passwordFocusRequester)),
                    imeAction = ImeAction.Next,
                    focusRequester = usernameFocusRequester,
                    isError = isUsernameEmpty.value,
                    modifier = Modifier.fillMaxWidth(),
                    isEnabled = !isSpamBlocked.value,
                )

                Spacer(modifier = Modifier.size(appDimens.value16dp))

                // The phone password field is still masked through isPassword, and it reads its
                // error and enabled flags through the extension wrappers below.
                MobileLoginTextInputComponent(
                    value = passwordState.value,
                    onValueChange = passwordChangedPhone(passwordState, hideErrorToastLambda),
                    hintRes = R.string.password,
                    keyboardType = KeyboardType.Text,
                    keyboardActions = KeyboardActions(onDone = submitKeyBoard(isSubmitEnabled, submitClick, context, usernameState, passwordState, keyboard)),
                    imeAction = ImeAction.Done,
                    focusRequester = passwordFocusRequester,
                    isError = isPasswordEmpty.isPasswordEmpty(),
                    errorText = null,
                    modifier = Modifier.fillMaxWidth(),
                    isPassword = true,
                    isEnabled = !isSpamBlocked.isSpamBlocked(),
                )
                Spacer(modifier = Modifier.size(appDimens.value16dp))

                TextLabel1S14(
                    modifier = Modifier.wrapContentSize().noRippleClickable(ForgotPasswordClick(action)),
                    color = appColors.textAndIcons.primary,
                    text = LocalAppLocalizator.current.translateStringRes(R.string.forgot_password)
                )
                Spacer(modifier = Modifier.size(appDimens.value31dp))

                // The button fills the available width rather than using the fixed tablet width.
                // Its submit handler behaves the same as the tablet one.
                BaseMobileButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(appDimens.value48dp),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.submit),
                    onClick = submitButtonPhone(submitClick, context, usernameState, passwordState, keyboard),
                    isEnabled = isSubmitEnabled.value
                )

                Spacer(modifier = Modifier.height(appDimens.value20dp))

                if (showSignUp) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = appDimens.value20dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        TextLabel1B14Regular(
                            text = LocalAppLocalizator.current.translateStringRes(R.string.do_not_have_account),
                            color = appColors.textAndIcons.primary
                        )
                        TextLabel1S14(
                            modifier = Modifier
                                .padding(start = appDimens.value4dp)
                                .clickable(onClick = SignUpOrRegisterClick(domainState, signUpWithRedirectLink, action)),
                            color = appColors.textAndIcons.primary,
                            text = LocalAppLocalizator.current.translateStringRes(R.string.sign_up),
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }
        // Drawn last inside the Box, so it layers above whichever column is shown. The toast
        // receives the last stored block even when the current domainState carries none, and it
        // gets two distinct unlock callbacks: one also notifies spamTimeFinishedEvent and the
        // other only clears the lock.
        MobileErrorToast(
            visible = isErrorShown.isShown(),
            errorState = errorBlockState.currentErrorBlock(),
            spamTimeFinishedEvent = spamFinishedAction(spamTimeFinishedEvent, isSpamBlocked),
            onSpamTimeFinished = dismissToastAction(isSpamBlocked),
            hideErrorToast = hideErrorToastLambda,
        )
    }
}

/**
 * Every value change stores the new value and hides the toast. Hiding the toast leaves the spam
 * lock untouched.
 */
private fun usernameChanged(usernameState: MutableState<TextFieldValue>, hideErrorToastLambda: () -> Unit): (TextFieldValue) -> Unit = { textFieldValue ->
    usernameState.value = textFieldValue
    hideErrorToastLambda()
}

private fun passwordChanged(passwordState: MutableState<TextFieldValue>, hideErrorToastLambda: () -> Unit): (TextFieldValue) -> Unit = { textFieldValue ->
    passwordState.value = textFieldValue
    hideErrorToastLambda()
}

/**
 * The IME Next action on the username field moves focus to the password field.
 */
private fun usernameFocusNext(passwordFocusRequester: FocusRequester): (KeyboardActionScope) -> Unit = {
    passwordFocusRequester.requestFocus()
}

private fun usernameFocus(usernameState: MutableState<TextFieldValue>): () -> Unit = {
    usernameState.value = usernameState.value.copy(
        selection = TextRange(
            start = 0,
            end = usernameState.value.text.length
        )
    )
}

private fun passwordFocus(usernameState: MutableState<TextFieldValue>): () -> Unit = {
    usernameState.value = usernameState.value.copy(
        selection = TextRange(
            start = 0,
            end = usernameState.value.text.length
        )
    )
}

/**
 * Reads the gate, submits, and only then hides the keyboard. If the gate is false, the Done action
 * does nothing and the keyboard stays open.
 */
private fun submitKeyBoard(
    isSubmitEnabled: MutableState<Boolean>,
    submitClick: (Context, String, String) -> Unit,
    context: Context,
    usernameState: MutableState<TextFieldValue>,
    passwordState: MutableState<TextFieldValue>,
    keyboard: SoftwareKeyboardController?
): (KeyboardActionScope) -> Unit = {
    if (isSubmitEnabled.value) {
        // Passes the raw texts unchanged, with no trimming or validation.
        submitClick(context, usernameState.value.text, passwordState.value.text)
        keyboard?.hide()
    }
}

/**
 * Hides the keyboard before submitting and does no check of its own. It relies on the button being
 * disabled whenever isSubmitEnabled is false.
 */
private fun submitButton(
    submitClick: (Context, String, String) -> Unit,
    context: Context,
    usernameState: MutableState<TextFieldValue>,
    passwordState: MutableState<TextFieldValue>,
    keyboard: SoftwareKeyboardController?
): () -> Unit =
    {
        keyboard?.hide()
        submitClick(
            context,
            usernameState.value.text,
            passwordState.value.text
        )
    }

private fun signUpClick(
    value: LoginDomainState.CredentialUsPsw,
    signUpWithRedirectLink: () -> Unit,
    action: () -> Unit
): () -> Unit = {
    if (value.isSignUpButtonEnable) {
        signUpWithRedirectLink.invoke()
    } else {
        action()
    }
}

/**
 * Hides the keyboard only while the spam lock is set, and then always hides the toast. It never
 * clears the lock, so the fields stay disabled until one of the toast's unlock callbacks runs.
 */
private fun hideErrorToastAction(
    isSpamBlocked: MutableState<Boolean>,
    isErrorShown: MutableState<Boolean>,
    keyboard: SoftwareKeyboardController?
): () -> Unit =
    {
        if (isSpamBlocked.value) {
            // Only reached while the spam lock is set; without a lock the keyboard is left as it
            // is.
            keyboard?.hide()
        }
        isErrorShown.value = false
    }

/**
 * Notifies the caller first and then clears the local lock, which re-enables the fields. It does
 * not hide the toast.
 */
private fun spamFinishedAction(spamTimeFinishedEvent: () -> Unit, isSpamBlocked: MutableState<Boolean>): () -> Unit =
    {
        spamTimeFinishedEvent.invoke()
        isSpamBlocked.value = false
    }

/**
 * Clears the lock without notifying the caller and without hiding the toast.
 */
private fun dismissToastAction(isSpamBlocked: MutableState<Boolean>): () -> Unit =
    {
        isSpamBlocked.value = false
    }

/**
 * Reads the toast-visible flag so it can be passed to MobileErrorToast.
 */
private fun MutableState<Boolean>.isShown() = this.value

/**
 * Returns the stored error block, which may be null if no block has arrived yet.
 */
private fun MutableState<LoginStateErrorBlock?>.currentErrorBlock() = this.value

/**
 * Writes the username emptiness flag. It is called during composition before isSubmitEnabled is
 * computed.
 */
private fun MutableState<Boolean>.setUsernameEmpty(userNameIsEmpty: Boolean) {
    this.value = userNameIsEmpty
}

/**
 * Writes the password emptiness flag. The parameter name refers to the username, but the value
 * passed in is the password check.
 */
private fun MutableState<Boolean>.setPasswordEmpty(userNameIsEmpty: Boolean) {
    this.value = userNameIsEmpty
}

/**
 * Reads the password emptiness flag for the phone password field.
 */
private fun MutableState<Boolean>.isPasswordEmpty() = this.value

/**
 * Reads the local spam lock; the phone password field negates it to get its enabled state.
 */
private fun MutableState<Boolean>.isSpamBlocked() = this.value

/**
 * Same behaviour as usernameChanged: it stores the value and then hides the toast.
 */
private fun usernameChangedPhone(
    usernameState: MutableState<TextFieldValue>,
    hideErrorToastLambda: () -> Unit
): (TextFieldValue) -> Unit = { textFieldValue ->
    usernameState.value = textFieldValue
    hideErrorToastLambda()
}

/**
 * Same behaviour as passwordChanged: it stores the value and then hides the toast.
 */
private fun passwordChangedPhone(
    passwordState: MutableState<TextFieldValue>,
    hideErrorToastLambda: () -> Unit
): (TextFieldValue) -> Unit = { textFieldValue ->
    passwordState.value = textFieldValue
    hideErrorToastLambda()
}

private fun usernameFocusPhone(usernameState: MutableState<TextFieldValue>): () -> Unit = {
    usernameState.value = usernameState.value.copy(
        selection = TextRange(
            start = 0,
            end = usernameState.value.text.length
        )
    )
}

private fun passwordFocusPhone(usernameState: MutableState<TextFieldValue>): () -> Unit = {
    usernameState.value = usernameState.value.copy(
        selection = TextRange(
            start = 0,
            end = usernameState.value.text.length)
    )
}

/**
 * Same order as submitButton: it hides the keyboard, then submits the raw texts with no gate of
 * its own.
 */
private fun submitButtonPhone(
    submitClick: (Context, String, String) -> Unit,
    context: Context,
    usernameState: MutableState<TextFieldValue>,
    passwordState: MutableState<TextFieldValue>,
    keyboard: SoftwareKeyboardController?
): () -> Unit =
    {
        keyboard?.hide()
        submitClick(
            context,
            usernameState.value.text,
            passwordState.value.text
        )
    }

private fun signUpClickPhone(
    domainState: LoginDomainState.CredentialUsPsw,
    signUpWithRedirectLink: () -> Unit,
    action: () -> Unit
): () -> Unit =
    {
        if (domainState.isSignUpButtonEnable) {
            signUpWithRedirectLink.invoke()
        } else {
            action()
        }
    }
