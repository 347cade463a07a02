/*
 * Click handler that sets the shared isSpamDisabledInputs flag to true, and SpamTimeFinishedClick
 * clears it again.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState

internal class SpamDisableClick(
    private val isSpamDisabledInputs: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isSpamDisabledInputs.value = true
    }
}
