/*
 * Submit handler for a new profile name: it trims the input, checks it with isValidProfileName,
 * which also updates the error message and flag states, and stores the result in submitEnabled.
 * Only a valid name reaches createProfileClick. For id 0 it is sent as a plain string, and for
 * other ids it is wrapped in SettingsAction.OnCreateProfile. In both branches the field state is
 * then replaced with the trimmed name, whether it passed or not.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.settings_ui.presentation.mobile.compose.isValidProfileName
import com.tordanor.android.settings_core.entity.SettingsAction

internal class MobileLoginCreateProfileSubmit(
    private val errorToShort: String,
    private val errorMessageId: MutableState<String>,
    private val isError: MutableState<Boolean>,
    private val submitEnabled: MutableState<Boolean>,
    private val createProfileClick: (Any) -> Unit,
    private val profileName: MutableState<TextFieldValue>,
    private val id: Int
) : (String) -> Unit {
    override fun invoke(it: String) {
        when (id) {
            0 -> {
                val newName = it.trim()
                val isValid = isValidProfileName(errorMessageId, isError, errorToShort, newName)
                if (isValid) {
                    submitEnabled.value = true
                    // Sends the validated new name as a plain string.
                    createProfileClick(newName)
                } else {
                    submitEnabled.value = false
                }
                // This runs after the callback, so the field shows the trimmed text even when the
                // name was rejected; for example "  Bob " becomes "Bob".
                profileName.value = TextFieldValue(
                    text = newName
                )
            }

            else -> {
                val newName = it.trim()
                val isValid = isValidProfileName(errorMessageId, isError, errorToShort, newName)
                if (isValid) {
                    submitEnabled.value = true
                    // The name is already trimmed, so the second trim leaves it unchanged.
                    createProfileClick(SettingsAction.OnCreateProfile(newName.trim()))
                } else {
                    submitEnabled.value = false
                }
                profileName.value = TextFieldValue(
                    text = newName
                )
            }
        }
    }
}
