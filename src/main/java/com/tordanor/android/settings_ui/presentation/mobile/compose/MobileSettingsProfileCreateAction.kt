/*
 * Turns a typed profile name into a submission. Both callables trim the name, check it with
 * isValidProfileName, and pass it on only when the check succeeds: the keyboard action passes the
 * raw string, and the other callable passes a profile-update action.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.settings_core.entity.SettingsAction

// Keyboard action of the profile name field: validates the trimmed name and submits it once.
private class MobileSettingsProfileCreateKeyboardAction(
    private val submitEnabled: MutableState<Boolean>,
    private val errorToShort: String,
    private val newProfileName: MutableState<TextFieldValue>,
    private val errorMessageId: MutableState<String>,
    private val isError: MutableState<Boolean>,
    private val onSubmit: (String) -> Unit,
    private val disableSpamSubmit: () -> Unit,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // Trimming first means a name of only spaces is checked as an empty string. The result is
        // kept in submitEnabled so the field UI can read it.
        submitEnabled.value = isValidProfileName(errorMessageId, isError, errorToShort, newProfileName.value.text.trim())
        if (submitEnabled.value) {
            // The text is re-read and trimmed again, so "  Kids  " reaches onSubmit as "Kids".
            onSubmit(newProfileName.value.text.trim())
            // Runs only after a valid submission. An invalid name leaves the action free to fire
            // again.
            disableSpamSubmit()
        }
    }
}

private class MobileSettingsProfileCreateAction(
    private val submitEnabled: MutableState<String>,
    private val errorToShort: String,
    private val newProfileName: MutableState<Boolean>,
    private val errorMessageId: MutableState<Boolean>,
    private val isError: MutableState<TextFieldValue>,
    private val onSubmit: (SettingsAction) -> Unit,
    private val profile: Profile,
) : (String) -> Unit {
    override fun invoke(newName: String) {
        val name = newName.trim()
        if (isValidProfileName(submitEnabled, newProfileName, errorToShort, name)) {
            errorMessageId.value = true
            // The new Profile keeps the old id, so the update changes only the name.
            onSubmit(SettingsAction.OnUpdateProfile(profile, Profile(profile.id, name)))
        } else {
            errorMessageId.value = false
        }
        // This runs on both branches, so the TextFieldValue held in isError always ends up with
        // the trimmed text.
        isError.value = TextFieldValue(name)
    }
}
