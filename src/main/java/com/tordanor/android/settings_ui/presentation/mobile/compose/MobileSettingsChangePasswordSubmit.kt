/*
 * Submit action for the change-password form. It checks all three texts with isValidPasswordText
 * and stores each result in that field's error flag. If all three pass, it checks that the
 * confirmation matches the new password. Only when every flag is still clear does it send
 * SettingsAction.OnChangePassword, which carries the old password, the new password and the logout
 * choice but not the confirmation.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.settings_core.entity.SettingsAction

import java.util.regex.Pattern

class MobileSettingsChangePasswordSubmit(
    private val isErrorOldPsw: MutableState<Boolean>,
    private val pswMatcher: Pattern,
    private val invalidPasswordError: String,
    private val errorMessageIdOldPsw: MutableState<String?>,
    private val isErrorNewPsw: MutableState<Boolean>,
    private val errorMessageIdNewPsw: MutableState<String?>,
    private val isErrorConfirmPsw: MutableState<Boolean>,
    private val errorMessageIdConfirmPsw: MutableState<String?>,
    private val confirmPswErrorMsg: String,
    private val onAction: (SettingsAction.OnChangePassword) -> Unit,
) : (String, String, String, Boolean) -> Unit {

    // Validates every field, then checks that the confirmation matches the new password
    override fun invoke(oldPsw: String, newPsw: String, newPswConfirmation: String, isLogout: Boolean) {
        isErrorOldPsw.value =
            isValidPasswordText(oldPsw, pswMatcher, invalidPasswordError, errorMessageIdOldPsw)
                .not()
        isErrorNewPsw.value =
            isValidPasswordText(newPsw, pswMatcher, invalidPasswordError, errorMessageIdNewPsw)
                .not()
        isErrorConfirmPsw.value =
            isValidPasswordText(newPswConfirmation, pswMatcher, invalidPasswordError, errorMessageIdConfirmPsw)
                .not()

        // The match check runs only after every format check passes. For example, two texts that
        // both fit the pattern but differ set the confirm flag and confirmPswErrorMsg.
        if (isAllInputsValid(isErrorNewPsw, isErrorOldPsw, isErrorConfirmPsw)) {
            if (newPsw != newPswConfirmation) {
                isErrorConfirmPsw.value = true
                errorMessageIdConfirmPsw.value = confirmPswErrorMsg
            } else {
                // A match clears any mismatch message left from an earlier submit.
                isErrorConfirmPsw.value = false
                errorMessageIdConfirmPsw.value = null
            }
        }
        // A second check is needed because the mismatch branch may have just set
        // isErrorConfirmPsw. In that case nothing is sent.
        if (isAllInputsValid(isErrorNewPsw, isErrorOldPsw, isErrorConfirmPsw)) {
            onAction(SettingsAction.OnChangePassword(ChangePasswordDto(oldPsw, newPsw, isLogout)))
        }
    }
}
