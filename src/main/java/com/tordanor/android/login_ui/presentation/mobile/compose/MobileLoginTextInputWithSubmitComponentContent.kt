/*
 * Wraps MobileLoginTextInputWithSubmitComponent in a composable lambda so a text field with a
 * submit action can be passed as slot content. Every argument is forwarded unchanged and by
 * position, from the click handler taking a string and a flag through the validator, IME action,
 * keyboard actions and keyboard type.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue

@Composable
internal fun MobileLoginTextInputWithSubmitComponentContent(
    click: (String, Boolean) -> Unit,
    labelTextId: Int,
    textValue: TextFieldValue,
    onTextChanged: (TextFieldValue) -> Unit,
    validator: (TextFieldValue) -> Boolean,
    imeAction: ImeAction,
    keyboardActions: KeyboardActions,
    keyboardType: KeyboardType

): @Composable () -> Unit = { MobileLoginTextInputWithSubmitComponent(
    click,
    labelTextId,
    textValue,
    onTextChanged,
    validator,
    imeAction,
    keyboardActions,
    keyboardType
) }
