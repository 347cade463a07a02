/*
 * Draws the PIN-code sign-in screen from the state and callbacks given to the constructor: an
 * error component with a retry callback, or a column with a title, a hint, the PIN input and a
 * sign-in button. The PIN text is kept both in a shared MutableState and in the keyboard
 * controller. Tapping the input pushes the current text into the controller and opens the
 * keyboard. When the keyboard hides, the text is read back and focus goes to the button if a PIN
 * was entered, or back to the input if not. The button stays disabled while the PIN is empty and
 * passes the context and PIN to clickAction.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

import android.content.Context

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import co.appmastery.karostream.R

import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController

import kotlinx.coroutines.android.awaitFrame

class StbLoginPinCodeContent(
        private val errorState: LoginStateErrorBlock?,
        private val tryAgainAction: () -> Unit,
        private val pinCodeInputRequester: FocusRequester,
        private val submitButtonRequester: FocusRequester,
        private val isKeyboardVisible: State<Boolean>,
        private val keyboardController: StbKeyboardController,
        private val pinCodeString: MutableState<String>,
        private val showKeyboard: () -> Unit,
        private val clickAction: (Context, String) -> Unit,
        private val context: Context
) {

    @Composable
    operator fun invoke(hasError: Boolean) {
        if (hasError) {
            // The wrapper is remembered so the error component gets the same lambda instance on
            // every recomposition.
            val onTryAgain = remember { { tryAgainAction() } }
            StbLoginErrorComponentNew(errorState, onTryAgain)
        } else {
            Column(modifier = Modifier.fillMaxSize().padding(start = getAppDimens().value168dp)) {
                // This restarts each time the keyboard shows or hides, and also on first
                // composition, but it only acts while the keyboard is hidden. For example, closing
                // the keyboard after typing four digits copies them into pinCodeString and moves
                // focus to the sign-in button. Closing it with nothing typed returns focus to the
                // input.
                LaunchedEffect(isKeyboardVisible.value) {
                    if (!isKeyboardVisible.value) {
                        pinCodeString.value = keyboardController.getDataByFieldType(KeyboardFieldType.PinCode)
                        if (pinCodeString.value.isNotEmpty()) {
                            // Waiting one frame gives the recomposition caused by the new PIN,
                            // which enables the button, a chance to apply before focus is
                            // requested.
                            awaitFrame()
                            saveRequest(submitButtonRequester)
                        } else {
                            awaitFrame()
                            saveRequest(pinCodeInputRequester)
                        }
                    }
                }

                Spacer(modifier = Modifier.size(getAppDimens().value223dp))

                StbTextTitle0_1Bold(
                        text = LocalAppLocalizator.current.translateStringRes(R.string.sign_in),
                        color = getAppColors().textAndIcons.primary
                )

                Spacer(modifier = Modifier.size(getAppDimens().value48dp))

                StbTextTitle3Bold(
                        text = LocalAppLocalizator.current.translateStringRes(R.string.stb_login_hint_pin_code),
                        color = getAppColors().textAndIcons.secondary
                )

                Spacer(modifier = Modifier.size(getAppDimens().value8dp))

                // When the PIN is empty, the field shows the translated enter-PIN prompt instead,
                // with isTextVisible false.
                LoginInputComponent(
                        isTextVisible = pinCodeString.value.isNotEmpty(),
                        isFirstFocus = false,
                        errorText = LocalAppLocalizator.current.translateStringRes(R.string.pin_locked_error),
                        text = pinCodeString.value.ifEmpty {
                            LocalAppLocalizator.current.translateStringRes(R.string.enter_pin)
                        },
                        onClickEvent = {
                            keyboardController.updateFieldData(pinCodeString.value, KeyboardFieldType.PinCode)
                            showKeyboard()
                        },
                        onHideKeyboard = {
                            pinCodeString.value = keyboardController.getDataByFieldType(KeyboardFieldType.PinCode)
                        },
                        focusRequester = pinCodeInputRequester
                )

                Spacer(modifier = Modifier.size(getAppDimens().value56dp))

                // The button is disabled while the PIN is empty, so clickAction never receives an
                // empty PIN from this button.
                StbCommonButton(
                        enabled = pinCodeString.value.isNotEmpty(),
                        text = R.string.sign_in,
                        width = getAppDimens().value500dp,
                        focusRequester = submitButtonRequester,
                        onClick = { clickAction(context, pinCodeString.value) },
                )
            }
        }
    }
}
