/*
 * Builds the body of the change-password screen as a ColumnScope lambda: a header, three password
 * inputs (old, new, confirm), a logout checkbox, an optional common error line and a submit
 * button. All state is MutableState passed in by the caller and shared with
 * MobileSettingsChangePasswordSubmit. Each input's verify callback stores the typed value, sets
 * that field's error flag from isValidPasswordText and then recomputes submitEnabled with
 * isAllInputsValid, so the button tracks all three flags. Both the button and the keyboard Send
 * action on the confirm field call onSubmit with the current texts and the logout choice.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.cards.getScreenFraction
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet

import java.util.regex.Pattern

/**
 * Returns a lambda rather than being composable itself, so the caller runs it inside its own
 * column, and every state read below happens in that composition.
 */
@Suppress("LocalVariableName")
internal fun MobileSettingsChangePasswordContent(
    onBack: () -> Unit,
    oldPasswordString: MutableState<TextFieldValue>,
    isErrorOldPsw: MutableState<Boolean>,
    errorMessageIdOldPsw: MutableState<String?>,
    newPasswordString: MutableState<TextFieldValue>,
    isErrorNewPsw: MutableState<Boolean>,
    errorMessageIdNewPsw: MutableState<String?>,
    confirmPasswordString: MutableState<TextFieldValue>,
    onSubmit: MobileSettingsChangePasswordSubmit,
    isErrorConfirmPsw: MutableState<Boolean>,
    errorMessageIdConfirmPsw: MutableState<String?>,
    errorMessageIdCommon: MutableState<String?>,
    paddingBottom: Float,
    isPortrait: State<Boolean>,
    focusManager: FocusManager,
    pswMatcher: Pattern,
    invalidPasswordError: String,
    submitEnabled: MutableState<Boolean>,
    isNeedLogout: MutableState<Boolean>,
    submitBtnModifier: Modifier,
): @Composable ColumnScope.() -> Unit = {
    val uiStringsProvider = LocalAppLocalizator.current
    MobileBaseHeaderPart(
        title = uiStringsProvider.translateStringRes(R.string.change_password),
        backCb = { onBack() },
        MobileSettingsToaFloatLambda,
    )
    run {
        // Reading the state's value here subscribes this composition to it, so each stored
        // keystroke recomposes the field with the new text.
        val textString = oldPasswordString.value
        // The same message state goes to isValidPasswordText in verify and to the component as
        // errorMessageId, so both work on one shared value.
        val errorMessageId = errorMessageIdOldPsw
        MobileTextInputComponent(
            modifier = Modifier.fillMaxWidth(getScreenFraction(isPortrait.value)),
            tfValue = textString,
            imeAction = ImeAction.Next,
            inputKeyLabel = R.string.old_password,
            onInputEvent = remember {
                // remember has no keys, so the instance from the first composition is kept and
                // stays bound to the state objects passed at that time.
                MobileSettingsChangePasswordClearAndValidate(
                    oldPasswordString,
                    submitEnabled,
                    isErrorNewPsw,
                    isErrorOldPsw,
                    isErrorConfirmPsw,
                )
            },
            verify = { value: TextFieldValue ->
                oldPasswordString.value = value
                isErrorOldPsw.value =
                    !isValidPasswordText(value.text, pswMatcher, invalidPasswordError, errorMessageId)
                submitEnabled.value = isAllInputsValid(isErrorNewPsw, isErrorOldPsw, isErrorConfirmPsw)
            },
            keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
            isNeedToFocus = true,
            isError = isErrorOldPsw,
            errorMessageId = errorMessageIdOldPsw,
        )
    }
    run {
        val textString = newPasswordString.value
        val errorMessageId = errorMessageIdNewPsw
        MobileTextInputComponent(
            modifier = Modifier.fillMaxWidth(getScreenFraction(isPortrait.value)),
            tfValue = textString,
            imeAction = ImeAction.Next,
            inputKeyLabel = R.string.new_password,
            onInputEvent = remember {
                // The same clear action, bound here to the new-password state, while it still
                // reads all three error flags.
                MobileSettingsChangePasswordClearAndValidate(
                    newPasswordString,
                    submitEnabled,
                    isErrorNewPsw,
                    isErrorOldPsw,
                    isErrorConfirmPsw,
                )
            },
            verify = { value: TextFieldValue ->
                newPasswordString.value = value
                isErrorNewPsw.value =
                    !isValidPasswordText(value.text, pswMatcher, invalidPasswordError, errorMessageId)
                submitEnabled.value = isAllInputsValid(isErrorNewPsw, isErrorOldPsw, isErrorConfirmPsw)
            },
            keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
            isNeedToFocus = true,
            isError = isErrorNewPsw,
            errorMessageId = errorMessageIdNewPsw,
        )
    }
    val submitFunc = onSubmit
    val textString = confirmPasswordString.value
    val errorMessageId = errorMessageIdConfirmPsw
    // Sending from the keyboard submits the form like the button does
    val onSend = remember<KeyboardActionScope.() -> Unit>(submitFunc) {
        {
            // The states are read when Send is pressed, not when the lambda is built, so the
            // latest texts and checkbox value go out. This path does not check submitEnabled;
            // onSubmit runs its own validation.
            submitFunc(
                oldPasswordString.value.text,
                newPasswordString.value.text,
                confirmPasswordString.value.text,
                isNeedLogout.value,
            )
        }
    }
    MobileTextInputComponent(
        modifier = Modifier.fillMaxWidth(getScreenFraction(isPortrait.value)),
        tfValue = textString,
        imeAction = ImeAction.Send,
        inputKeyLabel = R.string.confirm_password,
        onInputEvent = remember {
            // The clear action for the confirmation field, which empties confirmPasswordString.
            MobileSettingsChangePasswordClearAndValidate(
                confirmPasswordString,
                submitEnabled,
                isErrorNewPsw,
                isErrorOldPsw,
                isErrorConfirmPsw,
            )
        },
        verify = { value: TextFieldValue ->
            confirmPasswordString.value = value
            isErrorConfirmPsw.value =
                !isValidPasswordText(value.text, pswMatcher, invalidPasswordError, errorMessageId)
            submitEnabled.value = isAllInputsValid(isErrorNewPsw, isErrorOldPsw, isErrorConfirmPsw)
        },
        keyboardActions = KeyboardActions(onSend = onSend),
        isNeedToFocus = true,
        isError = isErrorConfirmPsw,
        errorMessageId = errorMessageIdConfirmPsw,
    )
    Row(
        modifier = Modifier
            .fillMaxWidth(getScreenFraction(isPortrait.value))
            .height(getAppDimens().value24dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        run {
            val checked = isNeedLogout.value
            // The change handler is remembered once and writes straight to isNeedLogout, which
            // both submit paths read when they fire.
            MobileCheckBox(
                checked = checked,
                onCheckedChange = remember { { isChecked: Boolean -> isNeedLogout.value = isChecked } },
            )
            TextReserveR1B12Regular(
                text = uiStringsProvider.translateStringRes(R.string.change_password_logout_request_mobile),
                color = getAppColors().textAndIcons.secondary,
                modifier = Modifier.fillMaxWidth(1.0f).padding(start = getAppDimens().value16dp),
            )
        }
    }
    errorMessageIdCommon.value?.let {
        // Shown only while errorMessageIdCommon holds a non-null value, drawn in red below the
        // checkbox row.
        run {
            val text = it
            TextReserveR1B12Regular(
                text = text,
                color = getAppColors().additional.red,
                modifier = Modifier.fillMaxWidth(1.0f).padding(bottom = getAppDimens().value16dp)
                    .padding(top = getAppDimens().value2dp),
            )
        }
    }
    Spacer(Modifier.weight(1.0f))
    Box(
        modifier = (Modifier.padding(bottom = paddingBottom.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Keying on orientation throws away this subtree and rebuilds it when isPortrait flips, so
        // the remembered onClick and the modifier are created again.
        key(isPortrait.value) {
            // Tablets take the caller's submitBtnModifier unchanged. Phones get a width fraction
            // that depends on orientation and a fixed 48dp height.
            val modifier = if (isTablet()) submitBtnModifier
            else Modifier
                .fillMaxWidth(getScreenFraction(isPortrait.value))
                .height(getAppDimens().value48dp)
            val title = uiStringsProvider.translateStringRes(R.string.submit)
            BaseMobileButton(
                modifier = modifier,
                text = title,
                isEnabled = submitEnabled.value,
                onClick = remember(onSubmit) {
                    {
                        // The button only fires while submitEnabled is true, and the texts are
                        // read at click time just as in the keyboard Send path.
                        onSubmit(
                            oldPasswordString.value.text,
                            newPasswordString.value.text,
                            confirmPasswordString.value.text,
                            isNeedLogout.value,
                        )
                    }
                },
            )
        }
    }
    BackHandler(
        onBack = remember(onBack) { { onBack() } },
    )
}
