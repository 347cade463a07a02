/*
 * Sets the bounce state to StageHidden at once when visible is false, or to StageRevealed after a
 * 200 ms delay when it is true. Cancelling the coroutine during the delay leaves the state
 * unchanged.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

suspend fun animateStbSettingsNetworkMessageVisibility(visible: Boolean, currentState: MutableState<BounceAnimationState>) {
    currentState.value = if (!visible) {
        BounceAnimationState.StageHidden
    } else {
        delay(200.milliseconds)
        BounceAnimationState.StageRevealed
    }
}
