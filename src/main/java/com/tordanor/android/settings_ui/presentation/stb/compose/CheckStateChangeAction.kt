/*
 * Builds click handlers that reset the connection checking screen state. Each function returns a
 * lambda, so nothing changes until that lambda is invoked.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState

/**
 * The returned lambda marks the check as in progress, reports that state to checkStateChanged,
 * hides the message and leaves both item states at Initial.
 */
fun CheckStateChangeAction(
    checkStateChanged: (CheckingState) -> Unit,
    currentState: MutableState<CheckingState>,
    isMessageVisible: MutableState<Boolean>,
    internetCheckingState: MutableState<ConnectionItemState>,
    serverCheckingState: MutableState<ConnectionItemState>,
) = {

    currentState.value = CheckingState.CheckInProgress
    checkStateChanged(currentState.value)
    isMessageVisible.value = false
    internetCheckingState.value = ConnectionItemState.Checking

    internetCheckingState.value = ConnectionItemState.Initial
    serverCheckingState.value = ConnectionItemState.Initial
}

/**
 * Same reset as the start handler, but it reports CheckStopped.
 */
fun CheckStopAction(
    checkStateChanged: (CheckingState) -> Unit,
    currentState: MutableState<CheckingState>,
    isMessageVisible: MutableState<Boolean>,
    internetCheckingState: MutableState<ConnectionItemState>,
    serverCheckingState: MutableState<ConnectionItemState>,
) = {

    currentState.value = CheckingState.CheckStopped
    checkStateChanged(currentState.value)
    isMessageVisible.value = false

    internetCheckingState.value = ConnectionItemState.Initial
    serverCheckingState.value = ConnectionItemState.Initial
}
