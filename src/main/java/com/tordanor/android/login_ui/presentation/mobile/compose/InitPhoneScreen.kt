/*
 * Draws the phone-number login step: a phone field, a submit button and, for some states, a
 * sign-up link. Error results passed in by the caller set flags that lock the field and mark
 * attempt limits. A final check then decides whether submit is enabled. Both the keyboard Send key
 * and the button send the field text and the current domainState through the action callback. The
 * sign-up link either starts in-app registration or calls the redirect lambda. All local state is
 * held with remember and no keys, so it survives recomposition but does not follow later changes
 * to the parameters.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import kotlin.reflect.KFunction1

/**
 * Draws the screen and reports submissions and sign-up taps through action and
 * signUpWithRedirectLink. It navigates nowhere by itself.
 */
@Composable
fun MobileLoginByPhoneScreen(
    loginErrorType: InternalErrorResult?,
    errorState: LoginStateErrorBlock?,
    signUpWithRedirectLink: () -> Unit,
    action: KFunction1<LoginAction, Unit>,
    phonePrefix: String?,
    spamTimeStart: Long,
    remainsSeconds: Long?,
    domainState: LoginDomainState,
    hideErrorToastLambda: () -> Unit
) {
    // The field and the button share this modifier so they line up: a fixed width of value364dp on
    // tablets, full width otherwise.
    val constrainsModifier: Modifier = if (isTablet()) Modifier.width(getAppDimens().value364dp) else Modifier.fillMaxWidth(1f)

    val localizator = LocalAppLocalizator.current
    val softKeyBoardController = LocalSoftwareKeyboardController.current

    // The field starts with phonePrefix, or "+" when it is null. Because remember has no key, a
    // later change to phonePrefix does not update the text.
    var phoneNumberValue by remember { mutableStateOf(TextFieldValue(text = phonePrefix ?: "+")) }

    // This is recomputed on each recomposition and stays positive while the resend cooldown runs.
    // remainsSeconds is already in milliseconds (the use case converts the server's seconds). A
    // null remainsSeconds adds zero, so the window then ends at spamTimeStart.
    val timeLeft = spamTimeStart + (remainsSeconds ?: 0) - System.currentTimeMillis()
    // This is kept as a MutableState object rather than a delegate. The Send handler reads .value
    // when the key is pressed, not when the lambda was built.
    val isSubmitEnabled = remember { mutableStateOf(true) }
    var isPhoneDisabled by remember { mutableStateOf(false) }
    // This starts false, so submit stays off until the user edits the field, even when the
    // prefilled prefix is already long enough.
    var isSubmitAllowed by remember { mutableStateOf(false) }
    // Nothing in this function sets this back to false. After any attempt-limit error, submit
    // stays disabled while the screen is in composition.
    var isAttemptsExceeded by remember { mutableStateOf(false) }

    // The initial value comes only from whether errorState was non-null on first composition. The
    // first edit clears it.
    var actualErrorState by remember { mutableStateOf(errorState != null) }

    // This mapping writes state during composition on each recomposition. Its lasting effect is
    // isPhoneDisabled, because the isSubmitEnabled values set here are replaced by the check
    // below.
    when (loginErrorType) {
        InternalErrorResult.TOO_MANY_NEW_SMS_CODE_REQUESTS -> {
            isSubmitEnabled.value = false
            isPhoneDisabled = true
        }

        InternalErrorResult.SESSION_IS_NOT_EXIST_OR_EXPIRED -> {
            isSubmitEnabled.value = true
            isPhoneDisabled = false
        }

        // The three attempt-limit errors are handled the same way: they mark attempts as exceeded
        // and lock the phone field.
        InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED -> {
            isAttemptsExceeded = true
            isSubmitEnabled.value = false
            isPhoneDisabled = true
        }

        InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED -> {
            isAttemptsExceeded = true
            isSubmitEnabled.value = false
            isPhoneDisabled = true
        }

        InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_IP_ALLOWED -> {
            isAttemptsExceeded = true
            isSubmitEnabled.value = false
            isPhoneDisabled = true
        }

        else -> {
            isSubmitEnabled.value = true
            isPhoneDisabled = false
        }
    }

    // This runs after the error mapping on every recomposition, so the button's enabled state
    // comes from here. Submit needs no exceeded attempt limit, the cooldown to have ended, an edit
    // made while the field was enabled, and more than four characters. For example, "+1234" has
    // five characters and passes this check.
    isSubmitEnabled.value = !isAttemptsExceeded && (timeLeft <= 0) && isSubmitAllowed && phoneNumberValue.text.length > 4

    var errorToast by remember { mutableStateOf(false) }
    // With the Unit key this runs once, on first composition. When no error is showing, it hides
    // the keyboard and asks the caller to dismiss any error toast.
    LaunchedEffect(Unit) {
        errorToast = actualErrorState
        if (!errorToast) {
            softKeyBoardController?.hide()
            hideErrorToastLambda()
        }
    }

    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Each edit clears the error toast and the error highlight. It allows submit only if the
        // field is enabled at the time of the edit.
        MobileLoginTextInputComponent(
            value = phoneNumberValue,
            onValueChange = {
                hideErrorToastLambda()
                actualErrorState = false
                phoneNumberValue = it
                isSubmitAllowed = !isPhoneDisabled
            },
            hintRes = R.string.phone_number,
            onClear = {
                phoneNumberValue = TextFieldValue("")
            },
            imeAction = ImeAction.Send,
            keyboardType = KeyboardType.Phone,
            isPassword = false,
            isError = actualErrorState,
            modifier = constrainsModifier,
            isEnabled = !isPhoneDisabled,
            keyboardActions = KeyboardActions(
                onSend = {
                    if (isSubmitEnabled.value) {
                        // The Send key checks the gate itself. The button below depends only on
                        // its isEnabled flag.
                        action(
                            LoginAction.InitLoginViaPhoneNumberAction(
                                phoneNumber = phoneNumberValue.text,
                                state = domainState,
                            ),
                        )
                    }
                },
            ),
        )

        Spacer(modifier = Modifier.size(getAppDimens().value80dp))

        BaseMobileButton(
            modifier = constrainsModifier,
            text = localizator.translateStringRes(R.string.submit),
            onClick = {
                action(
                    LoginAction.InitLoginViaPhoneNumberAction(
                        phoneNumber = phoneNumberValue.text,
                        state = domainState,
                    ),
                )
            },
            isEnabled = isSubmitEnabled.value,
        )

        Column(horizontalAlignment = Alignment.Start) {
            // The smart cast to CredentialUsPsw gives access to the sign-up flags. Other domain
            // states show no sign-up row.
            if (domainState is LoginDomainState.CredentialUsPsw) {
                // This is computed once while the block stays in composition, with no key. Later
                // changes to the domainState flags are not seen. The link shows only when the
                // config does not force it hidden and at least one sign-up route is enabled.
                val isSignUpVisible = remember {
                    AppConfigProvider.config.isForceHideSignUp.not() && (domainState.isInAppEnable || domainState.isSignUpButtonEnable)
                }
                if (isSignUpVisible) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .padding(vertical = getAppDimens().value20dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        TextLabel1B14Regular(
                            text = localizator.translateStringRes(R.string.do_not_have_account),
                            color = getAppColors().textAndIcons.primary,
                        )
                        TextLabel1S14(
                            text = localizator.translateStringRes(R.string.sign_up),
                            color = getAppColors().textAndIcons.primary,
                            modifier = Modifier
                                .padding(start = getAppDimens().value4dp)
                                .clickable {
                                    // In-app registration takes priority. If both isInAppEnable
                                    // and isSignUpButtonEnable are true, the tap sends
                                    // SelectBeginStateAction. If only isSignUpButtonEnable is
                                    // true, it calls the redirect lambda.
                                    if (domainState.isInAppEnable) {
                                        action(LoginAction.InAppRegistrationAction(InAppRegistration.SelectBeginStateAction))
                                    } else {
                                        signUpWithRedirectLink()
                                    }
                                },
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }
    }
}
