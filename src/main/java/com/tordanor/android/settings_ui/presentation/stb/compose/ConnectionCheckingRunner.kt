/*
 * Starts a pending connection check. When the state is CheckInProgress, it marks the internet item
 * as checking, waits, runs the supplied action and then passes the cancel button focus requester
 * to saveRequest after the next frame.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.saveRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay

import kotlin.time.Duration.Companion.milliseconds

suspend fun connectionCheckingRunner(
    scope: CoroutineScope,
    checkStateChanged: (CheckingState) -> Unit,
    actionAfterConnectionChecking: (CoroutineScope) -> Unit,
    cancelBtnRequester: FocusRequester,
    currentState: MutableState<CheckingState>,
    internetCheckingState: MutableState<ConnectionItemState>,
) {
    // Any other state returns at once without touching the UI state.
    if (currentState.value == CheckingState.CheckInProgress) {
        internetCheckingState.value = ConnectionItemState.Checking
        checkStateChanged(currentState.value)

        // A missing connectionEngine or systemProvider is only logged. The check still
        // runs, and both lookups then report false.
        if (connectionEngine == null || systemProvider == null) {
            SPlog.e("Network", "Net repository didn't set!")
        }
        // Fixed 1.5 s pause before the check action runs.
        delay(1500.milliseconds)
        actionAfterConnectionChecking(scope)
        // Suspends until the next frame so that saveRequest runs after it.
        awaitFrame()
        saveRequest(cancelBtnRequester)
    }
}
