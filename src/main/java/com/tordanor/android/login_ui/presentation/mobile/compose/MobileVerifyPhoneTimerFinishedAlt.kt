/*
 * Makes the same two writes as MobileVerifyPhoneTimerFinished, in the same order: timeRemain
 * becomes 0, then isRequestCodeButtonEnable becomes true.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

internal class MobileVerifyPhoneTimerFinishedAlt(
    private val timeRemain: Ref.LongRef,
    private val isRequestCodeButtonEnable: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        timeRemain.element = 0L
        isRequestCodeButtonEnable.value = true
    }
}
