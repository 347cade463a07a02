/*
 * Wraps MobileLoginErrorSpamTextComponent in a composable lambda, forwarding the finish time, the
 * four strings and the listener unchanged so callers can pass it as content.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable

@Composable
internal fun MobileLoginErrorSpamTextComponentContent(
    finishTime: Long,
    minutesString: String,
    hoursString: String,
    defaultString: String,
    secondString: String,
    setTimerEventListenerLambda: (Long) -> Unit
): @Composable () -> Unit = { MobileLoginErrorSpamTextComponent(finishTime, minutesString, hoursString, defaultString, secondString,setTimerEventListenerLambda) }
