/*
 * Renders the reset-password form, where the user enters an email address and submits it as a
 * forgot-password action, with one layout for tablets and another for phones. Keyboard "Done" and
 * the button both emit the same LoginAction through clickAction, and only while the submit flag is
 * set. Both layouts share one set of remembered states: the email text, its validity, whether
 * submit is allowed and two spam-block flags. Those flags are set from loginErrorType or from a
 * callback of MobileErrorToast, and cleared only through the toast's other callback. Error blocks
 * from domainState are mirrored into local state by a LaunchedEffect, which decides whether the
 * toast is shown.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens

import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import co.appmastery.karostream.R

import com.google.android.gms.common.util.DeviceProperties
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginTextInputComponent
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileErrorToast
import com.tordanor.android.login_ui.presentation.mobile.compose.dynamicOrientationValue

import java.util.regex.Pattern


@Composable
fun ResetPasswordScreen(
    domainState: LoginDomainState.ForgotPassword?,
    clickAction: (LoginAction) -> Unit,
    loginErrorType: InternalErrorResult?,
    spamTimeFinishedEvent: () -> Unit,
) {
    // System back is turned into LoginAction.BackAction instead of the default back handling, so
    // the caller decides where back leads.
    BackHandler {
        clickAction(LoginAction.BackAction)
    }

    // Whether MobileErrorToast is shown; set by the effect below and cleared by
    // hideErrorToastLambda.
    val showError = remember { mutableStateOf(false) }
    // When true, the email inputs are disabled and hideErrorToastLambda leaves the toast on
    // screen.
    val isSpamDisabledInputs = remember { mutableStateOf(false) }
    // The error toast stays visible while inputs are blocked because of spam protection
    val hideErrorToastLambda: () -> Unit = remember {
        {
            if (!isSpamDisabledInputs.value) {
                showError.value = false
            }
        }
    }
    // Local copy of the error block that is handed to MobileErrorToast; it is only written by the
    // effect below.
    val loginStateErrorBlockState: MutableState<LoginStateErrorBlock?> = remember { mutableStateOf(null) }

    // This effect is keyed on domainState's error block. It runs on entry, and runs again
    // whenever that error block changes.
    LaunchedEffect(domainState?.loginStateErrorBlock) {
        loginStateErrorBlockState.value = domainState?.loginStateErrorBlock
        // The toast is shown exactly when an error block is present, so a null block hides it.
        showError.value = (domainState?.loginStateErrorBlock != null)
    }

    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // Anything DeviceProperties does not report as a phone gets the centred, fixed-width
        // tablet layout.
        val isTablet = !DeviceProperties.isPhone(LocalContext.current)

        // Email text, its validity and the submit flag are remembered here, so both layouts read
        // and write the same values.
        val emailValue = remember { mutableStateOf(TextFieldValue("")) }
        val emailError = remember { mutableStateOf(false) }
        val isSubmitEnable = remember { mutableStateOf(false) }

        // Forces submit off while a no-more-requests error or a spam block is active; it is
        // cleared only by the toast's finish callback.
        val isAlwaysDisableSubmit = remember { mutableStateOf(false) }

        val pattern = Pattern.compile(".+@.+\\..+\$")
        val requester = FocusRequester()

        val time = System.currentTimeMillis()
        // With no error block, or no spamBlockTime in it, the value falls back to 60000L.
        val banTime = domainState?.loginStateErrorBlock?.spamBlockTime ?: 60000L
        val banEndTime = System.currentTimeMillis()

        // These assignments run during composition, so they repeat on every recomposition while
        // loginErrorType is one of the two no-more-requests results. The flags keep their values
        // afterwards until the toast's finish callback resets them.
        if (loginErrorType == InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_API_ARE_ALLOWED ||
            loginErrorType == InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_EMAIL_ARE_ALLOWED
        ) {
            isAlwaysDisableSubmit.value = true
            isSpamDisabledInputs.value = true
        }


        if (isTablet) {
            // The height of the top spacer depends on orientation. A value matching neither branch
            // keeps the last height, which starts at 0.dp.
            val heightValue = remember { mutableStateOf(0.dp) }
            when (dynamicOrientationValue()) {
                ORIENTATION_LANDSCAPE -> {
                    heightValue.value = appDimens.value75dp
                }

                ORIENTATION_PORTRAIT -> {
                    heightValue.value = appDimens.value336dp
                }
            }

            Column(
                modifier = Modifier.fillMaxSize(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.size(heightValue.value))

                // One fixed width is shared by the titles, the input and the button, so the tablet
                // column lines up.
                val width = Modifier.width(appDimens.value364dp)

                TextTitle1B32Bold(
                    modifier = Modifier
                        .padding(top = appDimens.value8dp, bottom = appDimens.value8dp)
                        .then(width),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.reset_password),
                    color = appColors.textAndIcons.primary
                )
                Spacer(modifier = Modifier.size(appDimens.value8dp))
                TextTitle1B16Regular(
                    modifier = Modifier
                        .padding(bottom = appDimens.value4dp)
                        .then(width),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.email_to_reset),
                    color = appColors.textAndIcons.secondary
                )

                Spacer(modifier = Modifier.size(appDimens.value24dp))

                // Each edit first asks to hide the toast, then stores the text only if it fits the
                // limit, and then recomputes the submit flag. Here the flag also needs inputs not
                // to be spam-disabled. Because the flag is computed from the stored text, an
                // 81-character edit is dropped and the earlier result stays. For example, a valid
                // address keeps submit on. onClear resets the text, the error and the submit flag
                // together.
                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Email,
                    value = emailValue.value,
                    hintRes = R.string.email,
                    onValueChange = { email ->
                        hideErrorToastLambda.invoke()
                        // Input longer than 80 characters is ignored
                        if (email.text.length <= 80) {
                            emailValue.value = email
                            emailError.value = !pattern.matcher(email.text).matches()
                        }

                        isSubmitEnable.value = !emailError.value &&
                            emailValue.value.text.isNotEmpty() && !isAlwaysDisableSubmit.value &&
                            !isSpamDisabledInputs.value
                    },
                    keyboardActions = KeyboardActions(
                        onDone = {
                            if (isSubmitEnable.value) {
                                // Sends the same action as the button, and only when submit is
                                // allowed.
                                clickAction.invoke(
                                    LoginAction.ForgotPasswordAction(
                                        ForgotPassword.SendAccountDataAction(Subscriber(email = emailValue.value.text))
                                    )
                                )
                            }
                        }
                    ),
                    imeAction = ImeAction.Done,
                    isError = emailError.value,
                    errorText = LocalAppLocalizator.current.translateStringRes(R.string.email_invalid_error),
                    modifier = width,
                    focusRequester = requester,
                    onClear = {
                        emailError.value = false
                        isSubmitEnable.value = false
                        emailValue.value = TextFieldValue("")
                    },
                    isEnabled = !isSpamDisabledInputs.value,
                )

                Spacer(modifier = Modifier.size(appDimens.value40dp))

                // isEnabled greys the button out. onClick checks the same flag again before
                // sending the address.
                BaseMobileButton(
                    modifier = width.height(appDimens.value48dp),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.verify_continue),
                    onClick = {
                        if (isSubmitEnable.value) {
                            clickAction.invoke(
                                LoginAction.ForgotPasswordAction(
                                    ForgotPassword.SendAccountDataAction(Subscriber(email = emailValue.value.text))
                                )
                            )
                        }
                    },
                    isEnabled = isSubmitEnable.value
                )
            }
        } else {
            // The phone layout fills the width, aligns its content to the start and uses smaller
            // title styles with a taller gap above the button.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TextTitle1B28Bold(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(top = appDimens.value8dp, bottom = appDimens.value8dp),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.reset_password),
                    color = appColors.textAndIcons.primary
                )
                Spacer(modifier = Modifier.size(appDimens.value8dp))
                TextTitle1B14Regular(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(bottom = appDimens.value4dp),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.email_to_reset),
                    color = appColors.textAndIcons.secondary
                )

                Spacer(modifier = Modifier.size(appDimens.value24dp))

                // Same edit handling as the tablet input, except that the submit flag here does
                // not include isSpamDisabledInputs. Editing is still blocked through isEnabled
                // while that flag is set.
                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Email,
                    value = emailValue.value,
                    hintRes = R.string.email,
                    onValueChange = { email ->
                        hideErrorToastLambda.invoke()
                        // Input longer than 80 characters is ignored
                        if (email.text.length <= 80) {
                            emailValue.value = email
                            emailError.value = !pattern.matcher(email.text).matches()
                        }

                        isSubmitEnable.value = !emailError.value &&
                            emailValue.value.text.isNotEmpty() && !isAlwaysDisableSubmit.value
                    },
                    keyboardActions = KeyboardActions(
                        onDone = {
                            if (isSubmitEnable.value) {
                                clickAction.invoke(
                                    LoginAction.ForgotPasswordAction(
                                        ForgotPassword.SendAccountDataAction(Subscriber(email = emailValue.value.text))
                                    )
                                )
                            }
                        }
                    ),
                    imeAction = ImeAction.Done,
                    isError = emailError.value,
                    errorText = LocalAppLocalizator.current.translateStringRes(R.string.email_invalid_error),
                    modifier = Modifier.fillMaxWidth(1f),
                    focusRequester = requester,
                    onClear = {
                        emailError.value = false
                        isSubmitEnable.value = false
                        emailValue.value = TextFieldValue("")
                    },
                    isEnabled = !isSpamDisabledInputs.value,
                )

                // A 160dp gap pushes the button below the input on phones; the tablet layout uses
                // 40dp.
                Spacer(modifier = Modifier.size(appDimens.value160dp))

                BaseMobileButton(
                    modifier = Modifier.fillMaxWidth(1f).height(appDimens.value48dp),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.verify_continue),
                    onClick = {
                        if (isSubmitEnable.value) {
                            clickAction.invoke(
                                LoginAction.ForgotPasswordAction(
                                    ForgotPassword.SendAccountDataAction(Subscriber(email = emailValue.value.text))
                                )
                            )
                        }
                    },
                    isEnabled = isSubmitEnable.value
                )
            }
        }

        // Both values are read after the layouts, so the toast is drawn last inside the Box and
        // sits over the form.
        val isShowErrorBlock = showError.value
        val state = loginStateErrorBlockState.value
        // A countdown length is passed only when the block time is above 60000L. For example,
        // 90000L is passed as is, while 60000L or the fallback gives null.
        val spamTime: Long? = if (banTime > 60000L) banTime else null
        // Argument order matters: the show flag, the error block, a finish callback, a block
        // callback, the hide lambda and then the countdown length.
        MobileErrorToast(
            isShowErrorBlock,
            state,
            remember(spamTimeFinishedEvent) {
                {
                    // The finish callback is remembered per spamTimeFinishedEvent. It notifies the
                    // caller first and then clears both flags, which re-enables the input; submit
                    // turns on again at the next edit.
                    spamTimeFinishedEvent()
                    isAlwaysDisableSubmit.value = false
                    isSpamDisabledInputs.value = false
                }
            },
            {
                // The block callback sets both flags, which disables the input and keeps the toast
                // from being hidden by edits.
                isAlwaysDisableSubmit.value = true
                isSpamDisabledInputs.value = true
            },
            hideErrorToastLambda,
            spamTime
        )
    }
}
