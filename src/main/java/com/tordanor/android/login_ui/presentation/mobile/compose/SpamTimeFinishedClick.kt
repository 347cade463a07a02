/*
 * Handler that enables the inputs again by clearing isSpamDisabledInputs and then calls
 * spamTimeFinishedEvent.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState

internal class SpamTimeFinishedClick(
    private val isSpamDisabledInputs: MutableState<Boolean>,
    private val spamTimeFinishedEvent: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared before the callback runs, so the callback already sees the inputs
        // enabled.
        isSpamDisabledInputs.value = false
        spamTimeFinishedEvent.invoke()
    }
}
