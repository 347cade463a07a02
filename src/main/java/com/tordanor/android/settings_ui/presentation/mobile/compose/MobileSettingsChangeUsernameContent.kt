/*
 * Lays out the change-username screen as a header with back, one text input, a flexible gap and a
 * bottom submit button. The caller owns all of its mutable state (text, error flag, error message
 * and submit enablement) and passes it in as MutableState. The input callbacks write to that
 * state, and the next recomposition reads it back. Each edit stores the text, runs
 * isValidUsrNameText and sets isError and submitEnabled together. Clearing the field empties the
 * text and disables submit. The button and the keyboard Send action both hand the current value to
 * onSubmit, and header back and system back both call onBack.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp

import co.appmastery.karostream.R as unifyR
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet

import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.cards.getScreenFraction

/**
 * maxLength and the three error strings go to the validator unchanged; isPortrait picks the width
 * fraction, and submitBtnModifier is used only on tablets.
 */
class MobileSettingsChangeUsernameContent(
    private val onBack: () -> Unit,
    private val userNameString: MutableState<TextFieldValue>,
    private val onSubmit: (TextFieldValue) -> Unit,
    private val maxLength: Int,
    private val usernameLengthError: String,
    private val usernamePatternError: String,
    private val usernameEmptyError: String,
    private val isError: MutableState<Boolean>,
    private val errorMessageId: MutableState<String?>,
    private val paddingBottom: Dp,
    private val isPortrait: State<Boolean>,
    private val submitEnabled: MutableState<Boolean>,
    private val submitBtnModifier: Modifier,
) {
    @Composable
    fun ColumnScope.invoke() {
        MobileBaseHeaderPart(
            title = LocalAppLocalizator.current.translateStringRes(unifyR.string.change_username),
            backCb = { onBack() },
            isBgVisiblePercent = MobileSettingsToaFloatLambda,
        )

        // The width is an orientation-dependent screen fraction, so it changes whenever isPortrait
        // flips.
        MobileTextInputComponent(
            modifier = Modifier.fillMaxWidth(getScreenFraction(isPortrait.value)),
            tfValue = userNameString.value,
            inputKeyLabel = unifyR.string.username,
            keyboardActions = KeyboardActions(onSend = { onSubmit(userNameString.value) }),
            verify = { textFieldValue ->
                userNameString.value = textFieldValue
                // Validate on every edit; submit stays enabled only for a valid name
                isError.value = !isValidUsrNameText(
                    textFieldValue.annotatedString.text,
                    maxLength,
                    usernameLengthError,
                    usernamePatternError,
                    usernameEmptyError,
                    errorMessageId
                )
                submitEnabled.value = !isError.value
            },
            onInputEvent = {
                userNameString.value = TextFieldValue()
                submitEnabled.value = false
            },
            imeAction = ImeAction.Send,
            isError = isError,
            errorMessageId = errorMessageId
        )

        // Weight 1f fills the column's remaining height and pushes the button to the bottom; it is
        // available because invoke runs in ColumnScope.
        Spacer(modifier = Modifier.weight(1f))

        Box(modifier = Modifier.padding(bottom = paddingBottom), contentAlignment = Alignment.TopStart) {
            // Keying on orientation drops the button and creates it again when isPortrait changes,
            // instead of reusing its earlier composition.
            key(isPortrait.value) {
                // On tablets the caller's modifier sizes the button. Elsewhere it matches the
                // input's width fraction, with its height taken from appDimens.value48dp. Its
                // enabled state follows submitEnabled.
                BaseMobileButton(
                    modifier = if (isTablet()) submitBtnModifier
                    else Modifier
                        .fillMaxWidth(getScreenFraction(isPortrait.value))
                        .height(appDimens.value48dp),
                    onClick = { onSubmit(userNameString.value) },
                    text = LocalAppLocalizator.current.translateStringRes(unifyR.string.submit), isEnabled = submitEnabled.value
                )
            }
        }

        // Intercepts system back while this content is composed and routes it to the same onBack
        // that the header uses.
        BackHandler(onBack = { onBack() })
    }
}
