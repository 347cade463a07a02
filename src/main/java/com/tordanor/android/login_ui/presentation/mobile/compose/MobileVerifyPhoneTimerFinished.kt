/*
 * Runs when the count-down ends. It zeroes the shared remaining time, so the resend content takes
 * its no-time branch next, and it enables the request button.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

internal class MobileVerifyPhoneTimerFinished(
    private val timeRemain: Ref.LongRef,
    private val isRequestCodeButtonEnable: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        timeRemain.element = 0L
        isRequestCodeButtonEnable.value = true
    }
}
