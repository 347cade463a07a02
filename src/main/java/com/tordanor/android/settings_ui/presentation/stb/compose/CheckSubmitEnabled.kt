/*
 * Recomputes one error flag per password field from the current text, then enables submit only
 * when all three fields are filled and none is flagged.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import java.util.regex.Pattern

class CheckSubmitEnabled(
    private val passwordMatcher: Pattern,
    private val oldPasswordString: MutableState<String>,
    private val oldPasswordErrorState: MutableState<Boolean>,
    private val newPasswordString: MutableState<String>,
    private val newPasswordErrorState: MutableState<Boolean>,
    private val confirmPasswordString: MutableState<String>,
    private val confirmPasswordErrorState: MutableState<Boolean>,
    private val isSubmitBtnEnabled: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // An empty field is never an error. A non-empty one must match the whole pattern, since
        // matches() is used rather than find().
        oldPasswordErrorState.value = oldPasswordString.value.length > 0 && !passwordMatcher.matcher(oldPasswordString.value).matches()
        newPasswordErrorState.value = newPasswordString.value.length > 0 && !passwordMatcher.matcher(newPasswordString.value).matches()
        // Confirm is not checked against the pattern, only for equality. New "abc1" with confirm
        // "abc" is an error, while an empty new password never flags confirm.
        confirmPasswordErrorState.value =
            confirmPasswordString.value.length > 0 && (newPasswordString.value.length > 0 && confirmPasswordString.value != newPasswordString.value)

        // Old "x", new "y" and confirm "y", all valid, give true. Any empty field gives false even
        // with no error flags.
        isSubmitBtnEnabled.value = !oldPasswordErrorState.value && !newPasswordErrorState.value && !confirmPasswordErrorState.value &&
            oldPasswordString.value.length > 0 &&
            newPasswordString.value.length > 0 &&
            confirmPasswordString.value.length > 0
    }
}
