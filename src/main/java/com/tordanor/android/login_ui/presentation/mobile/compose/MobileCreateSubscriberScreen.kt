/*
 * Keeps the e-mail, user name and password of a new account in three local text states and hands
 * the state holders themselves, not their text, to the keyboard and button submit actions. The
 * enabled flag is worked out again on every recomposition from the three fields. Both submit paths
 * receive that flag. System back goes through MobileCreateSubscriberBackAction. An error block
 * from the login state, when there is one, is drawn under the button.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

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
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.login_ui.presentation.mobile.ClickSubmitAction
import com.tordanor.android.login_ui.presentation.mobile.KeyboardSubmitAction
import com.tordanor.android.login_ui.presentation.mobile.MobileCreateSubscriberBackAction
import kotlin.reflect.KFunction1

/**
 * In-app registration: e-mail, password and name of the new account; the server then sends a code
 * to the e-mail to confirm it.
 */
@Composable
fun MobileCreateSubscriberScreen(
    action: KFunction1<LoginAction, Unit>,
    block: LoginStateErrorBlock?,
    spamTimeFinishedEvent: () -> Unit,
) {
    // Keyed on action, so the back handler object is built once per action instance and rebuilt
    // only when a different action is passed in.
    val onBack = remember(action) { MobileCreateSubscriberBackAction(action) }
    BackHandler { onBack() }
    val localizator = LocalAppLocalizator.current
    // The fields start empty and survive recomposition. Plain remember does not keep them across
    // leaving the composition or a configuration change.
    val emailValue = remember { mutableStateOf(TextFieldValue("")) }
    val passwordValue = remember { mutableStateOf(TextFieldValue("")) }
    val usrNameValue = remember { mutableStateOf(TextFieldValue("")) }
    val isSubmitEnabled = remember { mutableStateOf(false) }
    // E-mail and user name must hold a non-whitespace character, but the password only has to be
    // non-empty. So "a@b", "x" and a password of three spaces enables submit, while a user name of
    // " " does not. The flag is written during composition, so it always follows the latest
    // keystroke.
    isSubmitEnabled.value = emailValue.value.text.isNotBlank() && passwordValue.value.text.isNotEmpty() && usrNameValue.value.text.isNotBlank()

    Column(modifier = Modifier.fillMaxWidth()) {
        TextTitle1B28Bold(text = localizator.translateStringRes(R.string.sign_up))
        Spacer(modifier = Modifier.height(appDimens.value24dp))
        // E-mail field, with the e-mail keyboard layout.
        MobileLoginTextInputComponent(
            value = emailValue.value,
            onValueChange = { emailValue.value = it },
            hintRes = R.string.email,
            onClear = { emailValue.value = TextFieldValue("") },
            keyboardType = KeyboardType.Email,
        )
        Spacer(modifier = Modifier.height(appDimens.value16dp))
        MobileLoginTextInputComponent(
            value = usrNameValue.value,
            onValueChange = { usrNameValue.value = it },
            hintRes = R.string.username_email,
            onClear = { usrNameValue.value = TextFieldValue("") },
        )
        Spacer(modifier = Modifier.height(appDimens.value16dp))
        // The password field is last and is the only one with a Done key. Done goes to
        // KeyboardSubmitAction, which gets the same flag and states as the button's action.
        MobileLoginTextInputComponent(
            value = passwordValue.value,
            onValueChange = { passwordValue.value = it },
            hintRes = R.string.password,
            onClear = { passwordValue.value = TextFieldValue("") },
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done,
            keyboardActions = KeyboardActions(onDone = KeyboardSubmitAction(isSubmitEnabled, action, emailValue, passwordValue, usrNameValue)),
            isPassword = true,
        )
        Spacer(modifier = Modifier.height(appDimens.value24dp))
        // isEnabled is the flag's value read in this composition, so the button follows the rule
        // above.
        BaseMobileButton(
            modifier = Modifier.fillMaxWidth(),
            text = localizator.translateStringRes(R.string.sign_up),
            onClick = ClickSubmitAction(isSubmitEnabled, action, emailValue, passwordValue, usrNameValue),
            isEnabled = isSubmitEnabled.value,
        )
        // Only drawn while the state carries an error block. Without a serial number in the block
        // the component gets an empty string. No overrides are given, so the block's own internal
        // error is shown.
        if (block != null) {
            Spacer(modifier = Modifier.height(appDimens.value24dp))
            MobileLoginErrorComponent(
                block = block,
                spamTimeFinishedEvent = spamTimeFinishedEvent,
                serial = block.serialNumber ?: "",
                errorMessageOverride = null,
                result = block.internalError,
                errorCodeOverride = null,
            )
        }
    }
}
