/*
 * Shows the login error toast either with a countdown or without one. When a spam block time or a
 * remaining-seconds value is present, it fires spamBlockStartEvent once and renders
 * MobileLoginErrorWithTimer with the time in milliseconds. That child hands back an
 * AppCountDownTimer through a remembered setter. An effect keyed on that timer then sets it up and
 * starts it. Otherwise MobileLoginErrorComponent is shown.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer

@Composable
internal fun AnimatedVisibilityScope.MobileErrorToastContent(
    errorState: LoginStateErrorBlock?,
    remainsSeconds: Long?,
    spamBlockStartEvent: () -> Unit,
    spamTimeFinishedEvent: () -> Unit,
    hideErrorToast: () -> Unit
) {
    if (errorState?.spamBlockTime != null || remainsSeconds != null) {
        // Keyed on Unit, so the start event fires once while this branch stays composed, not on
        // each recomposition.
        LaunchedEffect(Unit) {
            spamBlockStartEvent()
        }
        // The seconds left (remainsSeconds, else spamBlockTime) are multiplied by 1000, e.g. 30
        // gives 30000. A missing block time gives 0.
        val timeRemains =
            (remainsSeconds ?: errorState?.spamBlockTime ?: 0L) * 1000L
        var timeRemainsRef = System.currentTimeMillis() + timeRemains - System.currentTimeMillis()
        // Remembered holder for the timer the child reports back; setting it changes the key of
        // the effect below so that effect runs again.
        val appTimerObj: MutableState<AppCountDownTimer?> = remember {
            mutableStateOf(null)
        }
        MobileLoginErrorWithTimer(
            errorState = errorState,
            timeRemains = timeRemainsRef,
            setTimerEventListenerLambda = remember {
                { timerObj: AppCountDownTimer -> appTimerObj.value = timerObj }
            },
            spamTimeFinishedEvent = spamTimeFinishedEvent,
            serial = errorState?.serialNumber ?: "",
            errorMessage = errorState?.errorMessage,
            loginErrorType = errorState?.internalError,
            code = errorState?.errorCode
        )

        // Until the child has set a timer the value is null, so the safe calls skip setup; once it
        // arrives the effect runs again with the real timer.
        LaunchedEffect(appTimerObj.value, timeRemainsRef) {
            if (timeRemainsRef > 0) {
                appTimerObj.value?.setupTimer(
                    timeRemainsRef,
                    500
                ) {
                    // On finish the toast is hidden first, then the end of the block is reported.
                    timeRemainsRef = 0
                    hideErrorToast()
                    spamTimeFinishedEvent()
                }
                appTimerObj.value?.startTimer()
            } else {
                // A zero time, for example remainsSeconds of 0 giving 0 ms, hides the toast at
                // once without starting any timer.
                timeRemainsRef = 0
                hideErrorToast()
            }
        }
    } else {
        // Neither value is present, so the error is shown with no countdown.
        MobileLoginErrorComponent(
            errorState = errorState,
            spamTimeFinishedEvent = spamTimeFinishedEvent,
            serial = errorState?.serialNumber ?: "",
            errorMessage = errorState?.errorMessage,
            loginErrorType = errorState?.internalError,
            code = errorState?.errorCode
        )
    }
}
