/*
 * Text-change handler for a profile name field: it stores the new value in a field state and sets
 * a submit-enabled flag from isValidProfileName, which also gets the error message and error flag
 * states to update. The secondary constructor fixes id to 0 and reorders two arguments to fit the
 * primary one. Other ids reuse the same four states with different meanings and cast them back to
 * their real types when the handler runs.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.settings_ui.presentation.mobile.compose.isValidProfileName

internal class MobileLoginCreateProfileNameChange(
    private val submitEnabled: MutableState<Boolean>,
    private val errorMessageId: MutableState<String>,
    private val errorToShort: String,
    private val isError: MutableState<Boolean>,
    private val profileName: MutableState<TextFieldValue>,
    private val id: Int
) : (TextFieldValue) -> Unit {

    /**
     * Takes errorToShort before errorMessageId, unlike the primary constructor, and always selects
     * the id 0 branch.
     */
    constructor(
        submitEnabled: MutableState<Boolean>,
        errorToShort: String,
        errorMessageId: MutableState<String>,
        isError: MutableState<Boolean>,
        profileName: MutableState<TextFieldValue>
    ) : this(
        submitEnabled,
        errorMessageId,
        errorToShort,
        isError,
        profileName,
        0
    )

    // For ids other than 0 the states are passed in shifted positions:
    // submitEnabled holds the text field state, profileName the error flag.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(textFieldValue: TextFieldValue) {
        when (id) {
            0 -> {
                // The field state is written first, so validation reads the new text.
                profileName.value = textFieldValue
                // Validation checks the trimmed text, while the field keeps what was typed; for
                // example "  ab  " is checked as "ab".
                submitEnabled.value = isValidProfileName(
                    errorMessageId, isError, errorToShort, profileName.value.text.trim()
                )
            }

            // Reads the text back from the state it has just written, while the else branch uses
            // the incoming value directly, so both validate the same text.
            1 -> {
                (submitEnabled as MutableState<TextFieldValue>).value = textFieldValue
                (errorMessageId as MutableState<Boolean>).value = isValidProfileName(
                    isError as MutableState<String>, profileName as MutableState<Boolean>, errorToShort,
                    (submitEnabled as MutableState<TextFieldValue>).value.text.trim()
                )
            }

            else -> {
                (submitEnabled as MutableState<TextFieldValue>).value = textFieldValue
                (errorMessageId as MutableState<Boolean>).value = isValidProfileName(
                    isError as MutableState<String>, profileName as MutableState<Boolean>, errorToShort, textFieldValue.text.trim()
                )
            }
        }
    }
}
