/*
 * Two code-entry screens share one private form and differ only in their title and field label
 * resources. The form keeps the typed code locally and passes submitClick unchanged to the input
 * component. It shows the error component only while errorState is non-null, passing serial,
 * message, code and error type through as they are.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold

/**
 * Sign-in by the PIN (link code) of the account: the code field with its submit button, and the
 * error of the last attempt under them.
 */
@Composable
fun MobileLoginPinCodeScreen(
    errorState: LoginStateErrorBlock?,
    serial: String,
    spamTimeFinishedEvent: () -> Unit,
    loginErrorType: InternalErrorResult?,
    errorMessage: String?,
    code: String?,
    submitClick: (String, Context) -> Unit,
) {
    // The arguments are positional and follow the form's parameter order: the title resource
    // first, then the label resource.
    MobileLoginCodeForm(R.string.stb_login_hint_pin_code, R.string.enter_pin, errorState, serial, spamTimeFinishedEvent, loginErrorType, errorMessage, code, submitClick)
}

/**
 * The security code the server asked for after the credentials: the same form as the PIN screen.
 */
@Composable
fun MobileLoginSecurityCodeScreen(
    errorState: LoginStateErrorBlock?,
    serial: String,
    spamTimeFinishedEvent: () -> Unit,
    loginErrorType: InternalErrorResult?,
    errorMessage: String?,
    code: String?,
    submitClick: (String, Context) -> Unit,
) {
    // The same form with the verification title and a plain code label. The error and submit
    // arguments are forwarded in the same order.
    MobileLoginCodeForm(R.string.verification_code, R.string.code, errorState, serial, spamTimeFinishedEvent, loginErrorType, errorMessage, code, submitClick)
}

/**
 * Holds the code text and draws title, input and error. All behaviour on submit comes from
 * submitClick.
 */
@Composable
private fun MobileLoginCodeForm(
    titleRes: Int,
    labelRes: Int,
    errorState: LoginStateErrorBlock?,
    serial: String,
    spamTimeFinishedEvent: () -> Unit,
    loginErrorType: InternalErrorResult?,
    errorMessage: String?,
    code: String?,
    submitClick: (String, Context) -> Unit,
) {
    // The code starts empty whenever the form enters composition. The code parameter is only used
    // as the error code override, never as the field's text.
    val codeValue = remember { mutableStateOf(TextFieldValue("")) }
    Column(modifier = Modifier.fillMaxWidth()) {
        TextTitle1B28Bold(text = LocalAppLocalizator.current.translateStringRes(titleRes))
        Spacer(modifier = Modifier.height(appDimens.value24dp))
        // Number keyboard with a Done action. What submitClick receives is decided by the input
        // component.
        MobileLoginTextInputWithSubmitComponent(
            click = submitClick,
            labelRes = labelRes,
            textValue = codeValue.value,
            onTextChanged = { codeValue.value = it },
            imeAction = ImeAction.Done,
            keyboardType = KeyboardType.Number,
        )
        // With a non-null block, the override arguments replace what the component would otherwise
        // show.
        if (errorState != null) {
            Spacer(modifier = Modifier.height(appDimens.value24dp))
            MobileLoginErrorComponent(
                block = errorState,
                spamTimeFinishedEvent = spamTimeFinishedEvent,
                serial = serial,
                errorMessageOverride = errorMessage,
                result = loginErrorType,
                errorCodeOverride = code,
            )
        }
    }
}
