/*
 * Draws the STB reset-password screen as either an error block with a retry action or a scrollable
 * form with a title, an email field and a submit button. The email field takes its text from
 * keyboardController, checks it against emailMatcher, and writes the results into the shared
 * emailString and emailErrorState. The button's enabled state comes from isSubmitEnable, which
 * this code reads but never writes. Its click goes through SendResetClickAction to onActionFunc.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import java.util.regex.Pattern
import kotlin.reflect.KFunction

// Shows either the error block or the reset-password form.
@Composable
fun StbLoginResetPasswordContent(
        isErrorVisible: Boolean,
        errorState: LoginStateErrorBlock?,
        tryAgainAction: () -> Unit,
        emailInputRequester: FocusRequester,
        submitButtonRequester: FocusRequester,
        onActionFunc: KFunction<*>,
        emailString: MutableState<String>,
        emailErrorState: MutableState<Boolean>,
        showKeyboard: () -> Unit,
        keyboardController: StbKeyboardController,
        emailMatcher: Pattern,
        isSubmitEnable: MutableState<Boolean>
) {

    // Both field handlers use this same key to read the email text from keyboardController.
    val keyboardFieldType = KeyboardFieldType.Email

    // The error branch replaces the whole form; errorState may be null and is passed on unchanged.
    if (isErrorVisible) {
        // Remembered without keys, so the error component gets one lambda instance across
        // recompositions.
        val onTryAgain = remember { { tryAgainAction() } }
        StbLoginErrorComponentNew(errorState, onTryAgain)
    } else {
        val dimens = getAppDimens()

        Column(
                modifier = Modifier
                        .fillMaxSize()
                        // A small screen scrolls the form, so the focus brings the button into view.
                        .verticalScroll(rememberScrollState())
                        .padding(start = dimens.value168dp)
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {

            Spacer(modifier = Modifier.size(dimens.value223dp))

            // Every label is localized through LocalAppLocalizator from a string resource; the
            // field label uses the secondary text color and the others use the primary color.
            StbTextTitle0_1Bold(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.reset_password),
                    color = getAppColors().textAndIcons.primary
            )
            Spacer(modifier = Modifier.size(dimens.value16dp))
            StbTextBody1Bold(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.email_to_reset),
                    color = getAppColors().textAndIcons.primary
            )
            Spacer(modifier = Modifier.size(dimens.value48dp))
            StbTextTitle3Bold(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.email),
                    color = getAppColors().textAndIcons.secondary
            )

            Spacer(modifier = Modifier.size(dimens.value8dp))

            // Shows the placeholder text while emailString is empty. On both click and focus, the
            // email is reloaded from the keyboard and revalidated, and empty text is never marked
            // as an error; only a click also opens the keyboard. Example: focusing the field when
            // the keyboard holds text that fails emailMatcher sets emailErrorState to true, so the
            // field shows the invalid-email error text.
            LoginInputComponent(
                    isError = emailErrorState.value,
                    errorText = LocalAppLocalizator.current.translateStringRes(R.string.email_invalid_error),
                    text = if (emailString.value.isEmpty()) LocalAppLocalizator.current.translateStringRes(R.string.email_placeholder) else emailString.value,
                    onClickEvent = {
                        emailString.value = keyboardController.getDataByFieldType(keyboardFieldType)
                        emailErrorState.value = emailString.value.isNotEmpty() && !emailMatcher.matcher(emailString.value).matches()
                        showKeyboard()
                    },
                    onFocus = {
                        emailString.value = keyboardController.getDataByFieldType(keyboardFieldType)
                        emailErrorState.value = emailString.value.isNotEmpty() && !emailMatcher.matcher(emailString.value).matches()
                    },
                    focusRequester = emailInputRequester
            )

            Spacer(modifier = Modifier.size(dimens.value56dp))

            // Keyed on onActionFunc only, because the action reads isSubmitEnable and emailString
            // at click time and so need not be recreated when they change.
            val onSubmitClick = remember(onActionFunc) {
                SendResetClickAction(onActionFunc, isSubmitEnable, emailString)
            }
            // Enabled mirrors isSubmitEnable, and SendResetClickAction checks the same flag, so a
            // click while submit is disabled sends nothing.
            StbCommonButton(
                    enabled = isSubmitEnable.value,
                    text = R.string.verify_continue,
                    width = dimens.value500dp,
                    focusRequester = submitButtonRequester,
                    onClick = onSubmitClick
            )

        }
    }
}
