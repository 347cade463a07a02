/*
 * Click handler that hides the error indicator by clearing showError, but only while the inputs
 * are not spam-disabled.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState

internal class HideErrorToastClick(
    private val isSpamDisabledInputs: MutableState<Boolean>,
    private val showError: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // While isSpamDisabledInputs is true, the click does nothing and the error stays visible.
        if (!isSpamDisabledInputs.value) {
            showError.value = false
        }
    }
}
