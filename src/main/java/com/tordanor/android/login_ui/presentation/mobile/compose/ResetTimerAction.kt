/*
 * Callback handed to the countdown timer setup: it zeroes the shared remaining time and enables
 * the request-code button again.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class ResetTimerAction(
    private val timeRemain: Ref.LongRef,
    private val isRequestCodeButtonEnable: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        timeRemain.element = 0
        isRequestCodeButtonEnable.value = true
    }

}
