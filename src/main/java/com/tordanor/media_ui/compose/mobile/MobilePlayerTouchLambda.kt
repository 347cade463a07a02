/*
 * Filters raw touch events on the player and reacts only to a press-down. When the controls are
 * hidden, it schedules showing them and reports the press as handled. Every other press returns
 * false, so it passes on to other handlers.
 */
package com.tordanor.media_ui.compose.mobile

import android.view.MotionEvent
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MobilePlayerTouchLambda(
    private val playerStateHandler: MobilePlayerStateHandler,
    private val isMaximize: Boolean,
    private val visibilityController: MobilePlayerVisibilityController,
    private val scope: CoroutineScope,
    private val isMaximizeState: MutableState<Boolean>,
) : Function1<MotionEvent?, Boolean> {
    override fun invoke(event: MotionEvent?): Boolean {
        // A null event throws here.
        if (event!!.action != MotionEvent.ACTION_DOWN) return false
        val isPhone = AppConfigProvider.config.isPhone
        if (isPhone) {
            // On phones, a locked error state blocks the reaction unless isMaximize is true.
            if (playerStateHandler.errorState.value is ErrorState.Locked && !isMaximize) return false
        }
        if (visibilityController.visibilityState.value is VisibilityState.Hide) {
            scope.launch {
                // Full or Minimize is chosen after the 400 ms wait, so a maximize change during
                // the delay is respected.
                delay(400)
                System.currentTimeMillis()
                val newState = if (isMaximizeState.value) VisibilityState.Full(false)
                else VisibilityState.Minimize(false)
                visibilityController.updateLastPressedButtonTime(newState)
            }
            // True is returned at once, before the delayed update runs.
            return true
        } else return false
    }
}
