/*
 * Callback that sets the shared remaining time to zero and turns the request-code button flag back
 * on.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class MobileVerifyEmailTimerReset(
    private val timeRemain: Ref.LongRef,
    private val isRequestCodeButtonEnable: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        timeRemain.element = 0L
        isRequestCodeButtonEnable.value = true
    }
}
