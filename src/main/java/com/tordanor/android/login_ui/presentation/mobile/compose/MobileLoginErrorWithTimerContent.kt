/*
 * Returns a composable lambda that calls MobileLoginErrorWithTimer with every argument in the same
 * order, so a caller can build the timed error view as a slot value. The timer setter is passed
 * straight through, letting the child hand its AppCountDownTimer back to whoever created this
 * content.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer

@Composable
internal fun MobileLoginErrorWithTimerContent(
    errorState: LoginStateErrorBlock?,
    timeRemains: Long,
    setTimerEventListenerLambda: (AppCountDownTimer)->Unit,
    spamTimeFinishedEvent: () -> Unit,
    serial: String,
    errorMessage: String?,
    loginErrorType: InternalErrorResult?,
    code: String?
): @Composable () -> Unit = { MobileLoginErrorWithTimer(errorState,
    timeRemains,
    setTimerEventListenerLambda,
    spamTimeFinishedEvent,
    serial,
    errorMessage,
    loginErrorType,
    code) }
