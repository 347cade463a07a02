/*
 * Holds the two password fields in local state. The mismatch and enabled values are not stored;
 * they are derived from the field text on each composition. The keyboard Done action and the
 * button run the same submit, which sends ForgotPasswordAction wrapping UpdatePasswordAction with
 * the new password text. System back sends BackAction. An error block from domainState, when
 * present, is shown under the button with the given serial, code and error type.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginErrorComponent
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginTextInputComponent

/**
 * The last step of the password reset: the new password twice; it is sent once both match.
 */
@Composable
fun ChangePasswordScreen(
    clickAction: (LoginAction) -> Unit,
    domainState: LoginDomainState.ForgotPassword?,
    serial: String,
    spamTimeFinishedEvent: () -> Unit,
    code: String?,
    loginErrorType: InternalErrorResult?,
) {
    BackHandler { clickAction(LoginAction.BackAction) }
    val localizator = LocalAppLocalizator.current
    val newPassword = remember { mutableStateOf(TextFieldValue("")) }
    val confirmPassword = remember { mutableStateOf(TextFieldValue("")) }
    // A mismatch is only flagged once the confirmation has text. For example, new "abc" with
    // confirm "ab" is a mismatch, while confirm "" is not.
    val isMismatch = confirmPassword.value.text.isNotEmpty() && confirmPassword.value.text != newPassword.value.text
    // Submit needs a non-empty password and an exact match. "abc"/"abc" enables it; ""/"" does
    // not, and neither does "abc"/"abc ".
    val isSubmitEnabled = newPassword.value.text.isNotEmpty() && confirmPassword.value.text == newPassword.value.text
    // Reads the state when invoked, so it sends the text present at the moment of the tap or Done.
    val submit = { clickAction(LoginAction.ForgotPasswordAction(ForgotPassword.UpdatePasswordAction(newPassword.value.text))) }

    Column(modifier = Modifier.fillMaxWidth()) {
        TextTitle1B28Bold(text = localizator.translateStringRes(R.string.change_password))
        Spacer(modifier = Modifier.height(appDimens.value24dp))
        MobileLoginTextInputComponent(
            value = newPassword.value,
            onValueChange = { newPassword.value = it },
            hintRes = R.string.new_password,
            onClear = { newPassword.value = TextFieldValue("") },
            keyboardType = KeyboardType.Password,
            isPassword = true,
        )
        Spacer(modifier = Modifier.height(appDimens.value16dp))
        MobileLoginTextInputComponent(
            value = confirmPassword.value,
            onValueChange = { confirmPassword.value = it },
            hintRes = R.string.confirm_password,
            onClear = { confirmPassword.value = TextFieldValue("") },
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done,
            keyboardActions = KeyboardActions(onDone = { if (isSubmitEnabled) submit() }),
            isPassword = true,
            isError = isMismatch,
            errorText = localizator.translateStringRes(R.string.confirm_password_match_error),
        )
        Spacer(modifier = Modifier.height(appDimens.value24dp))
        // The button runs the same submit, and isEnabled keeps taps out until the same rule holds.
        BaseMobileButton(
            modifier = Modifier.fillMaxWidth(),
            text = localizator.translateStringRes(R.string.change_password),
            onClick = submit,
            isEnabled = isSubmitEnabled,
        )
        // Nothing is drawn when domainState is null or carries no error block.
        domainState?.loginStateErrorBlock?.let {
            Spacer(modifier = Modifier.height(appDimens.value24dp))
            MobileLoginErrorComponent(
                block = it,
                spamTimeFinishedEvent = spamTimeFinishedEvent,
                serial = serial,
                errorMessageOverride = null,
                result = loginErrorType,
                errorCodeOverride = code,
            )
        }
    }
}
