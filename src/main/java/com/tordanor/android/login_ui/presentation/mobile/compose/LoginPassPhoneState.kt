/*
 * Renders a login form with a username or email field, a password field, a forgot-password link, a
 * submit button and an optional sign-up row. Field text, error flags and the submit-enabled flag
 * live in remembered Compose state, and the flags are recomputed from the current text on every
 * recomposition. Editing either field first calls hideErrorToastLambda. Submitting hands the
 * context and both raw texts to submitClick. Forgot-password and in-app registration requests go
 * out as LoginAction values through action, while sign-up can instead call signUpWithRedirectLink,
 * depending on domainState.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.ui.res.painterResource
import androidx.compose.material.Icon
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue

import co.appmastery.karostream.R

import com.google.android.gms.common.util.DeviceProperties
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

import kotlin.reflect.KFunction1

/**
 * Draws the form for the credential login state. submitClick receives the text of both fields
 * exactly as typed, with nothing trimmed. While isSpamDisabledInputs is true, both fields are
 * disabled and submit stays off.
 */
@Composable
fun MobileLoginByEmailOrUserNameScreen(
    submitClick: (Context, String, String) -> Unit,
    signUpWithRedirectLink: () -> Unit,
    isSpamDisabledInputs: Boolean,
    domainState: LoginDomainState.CredentialUsPsw,
    hideErrorToastLambda: () -> Unit,
    action: KFunction1<LoginAction, Unit>,
) {
    val controller = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    // Any device that DeviceProperties does not report as a phone gets the tablet layout, which
    // uses a fixed input width.
    val isTablet = !DeviceProperties.isPhone(context)
    // Uses remember rather than rememberSaveable, so typed text survives recomposition but is not
    // kept in saved instance state.
    val usrNameValue: MutableState<TextFieldValue> = remember { mutableStateOf(TextFieldValue("")) }
    val passwordValue: MutableState<TextFieldValue> = remember { mutableStateOf(TextFieldValue("")) }
    val errorState: MutableState<LoginStateErrorBlock?> = remember { mutableStateOf(null) }
    val isSubmitEnabled: MutableState<Boolean> = remember { mutableStateOf(false) }
    val emailErrorState: MutableState<Boolean> = remember { mutableStateOf(false) }
    val passwordErrorState: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Both flags are recomputed from the live text on every recomposition, so an empty field
    // counts as an error, even on first display. For example, username "bob" with an empty
    // password gives emailErrorState false and passwordErrorState true.
    passwordErrorState.value = passwordValue.value.text.isEmpty()
    emailErrorState.value = usrNameValue.value.text.isEmpty()

    // Runs once, after the first composition, and applies the same rule as the block below. With
    // both fields empty it yields false.
    LaunchedEffect(key1 = Unit) {
        isSubmitEnabled.value =
            if (passwordValue.value.text.isNotEmpty() && usrNameValue.value.text.isNotEmpty() && !passwordErrorState.value && !emailErrorState.value) {
                // errorState starts as null and is not written anywhere in this function, so this
                // check passes while it stays null. The result then depends only on
                // isSpamDisabledInputs.
                errorState.value?.spamBlockTime == null && !isSpamDisabledInputs
            } else {
                false
            }
    }

    // Recomputed on every recomposition, so the button and the Done key follow the latest text.
    // For example, "bob" and "x" with inputs enabled gives true; the same texts with
    // isSpamDisabledInputs true give false.
    isSubmitEnabled.value =
        if (passwordValue.value.text.isNotEmpty() && usrNameValue.value.text.isNotEmpty() && !passwordErrorState.value && !emailErrorState.value) {
            errorState.value?.spamBlockTime == null && !isSpamDisabledInputs
        } else {
            false
        }

    val usrNameFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }
    // Computed once, with no keys, so later changes to domainState or the config do not show or
    // hide the sign-up row. The row appears only if sign-up is not force-hidden and either in-app
    // registration or the sign-up button is enabled.
    val isIgnoreStateSubmitBtn = remember {
        !AppConfigProvider.config.isForceHideSignUp && (domainState.isInAppEnable || domainState.isSignUpButtonEnable)
    }
    // The same modifier is shared by both fields, the forgot-password column and the submit
    // button, so they all line up at one width.
    val inputFieldModifier =
        if (isTablet) {
            Modifier.width(getAppDimens().value364dp)
        } else {
            Modifier.fillMaxWidth(1f)
        }

    // Runs once, on entry: it releases focus from the username field and hides the soft keyboard,
    // so the screen opens without the keyboard showing.
    LaunchedEffect(key1 = Unit) {
        usrNameFocusRequester.freeFocus()
        controller?.hide()
    }

    Column(
        modifier = Modifier.fillMaxSize(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The keyboard's Next action moves focus to the password field. The error text shows under
        // the username field whenever it is empty.
        MobileLoginTextInputComponent(
            keyboardType = KeyboardType.Text,
            value = usrNameValue.value,
            onValueChange = {
                hideErrorToastLambda()
                usrNameValue.value = it
            },
            hintRes = R.string.username_email,
            onClear = {
                usrNameValue.value = TextFieldValue("")
            },
            keyboardActions = KeyboardActions(onNext = { passwordFocusRequester.requestFocus() }),
            trailingIcon = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_wizard_push_up),
                    contentDescription = null,
                    tint = getAppColors().textAndIcons.primary,
                    modifier = Modifier.wrapContentSize(),
                )
            },
            focusRequester = usrNameFocusRequester,
            imeAction = ImeAction.Next,
            isError = emailErrorState.value,
            errorText = LocalAppLocalizator.current.translateStringRes(R.string.symbols_error),
            modifier = inputFieldModifier,
            isEnabled = !isSpamDisabledInputs,
        )
        Spacer(modifier = Modifier.size(getAppDimens().value16dp))

        // The Done action submits only when isSubmitEnabled is true, matching the submit button's
        // enabled state. This field passes no error text.
        MobileLoginTextInputComponent(
            keyboardType = KeyboardType.Text,
            value = passwordValue.value,
            onValueChange = {
                hideErrorToastLambda()
                passwordValue.value = it
            },
            hintRes = R.string.password,
            onClear = {
                passwordValue.value = TextFieldValue("")
            },
            keyboardActions = KeyboardActions(onDone = {
                if (isSubmitEnabled.value) {
                    submitClick(context, usrNameValue.value.text, passwordValue.value.text)
                }
            }),
            trailingIcon = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_wizard_push_up),
                    contentDescription = null,
                    tint = getAppColors().textAndIcons.primary,
                    modifier = Modifier.wrapContentSize(),
                )
            },
            focusRequester = passwordFocusRequester,
            imeAction = ImeAction.Done,
            isError = passwordErrorState.value,
            errorText = null,
            modifier = inputFieldModifier,
            isEnabled = !isSpamDisabledInputs,
        )
        Spacer(modifier = Modifier.size(getAppDimens().value16dp))

        // Wrapping the link in a column of the input width keeps it start-aligned with the fields,
        // not centered on the screen.
        Column(modifier = inputFieldModifier, horizontalAlignment = Alignment.Start) {
            TextLabel1S14(
                modifier = Modifier
                    .wrapContentSize()
                    .clickable(onClick = { action(LoginAction.ForgotPasswordAction(ForgotPassword.SelectBeginStateAction)) }),
                text = LocalAppLocalizator.current.translateStringRes(R.string.forgot_password),
                color = getAppColors().textAndIcons.primary,
            )
        }
        Spacer(modifier = Modifier.height(getAppDimens().value16dp))

        // The click handler itself does not recheck isSubmitEnabled. Clicks are gated only by
        // isEnabled.
        BaseMobileButton(
            modifier = inputFieldModifier.height(getAppDimens().value48dp),
            text = LocalAppLocalizator.current.translateStringRes(R.string.submit),
            onClick = { submitClick(context, usrNameValue.value.text, passwordValue.value.text) },
            isEnabled = isSubmitEnabled.value,
        )
        Spacer(modifier = Modifier.height(getAppDimens().value20dp))

        // Uses the value remembered at first composition, not the current domainState.
        if (isIgnoreStateSubmitBtn) {
            Row(modifier = Modifier.fillMaxWidth(1f).padding(bottom = getAppDimens().value20dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                TextLabel1B14Regular(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.do_not_have_account),
                    color = getAppColors().textAndIcons.primary,
                )
                TextLabel1S14(
                    modifier = Modifier
                        .padding(start = getAppDimens().value4dp)
                        .clickable(
                            onClick = {
                                if (domainState.isSignUpButtonEnable) {
                                    signUpWithRedirectLink()
                                } else {
                                    action(LoginAction.InAppRegistrationAction(InAppRegistration.SelectBeginStateAction))
                                }
                            },
                        ),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.sign_up),
                    color = getAppColors().textAndIcons.primary,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
