/*
 * Installs tap handling on the player content: a single tap toggles the controls through the
 * visibility controller, and a double tap may hide them.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

suspend fun PointerInputScope.mobilePlayerComponentContentTaps(
    paramsHelper: PlayerLayoutParamsHelper,
    playerStateHandler: MobilePlayerStateHandler,
    visibilityController: MobilePlayerVisibilityController,
) {
    // Because onDoubleTap is supplied, detectTapGestures delivers onTap only after the double-tap
    // timeout passes without a second tap, so toggling is slightly delayed.
    detectTapGestures(
        onDoubleTap = {
            if (playerStateHandler.collectIsNeedGoneWhenPressedAtHeader && paramsHelper.getMaximizeState()) {
                // Hides only when the handler's flag is set and the layout helper reports the
                // maximized state; otherwise a double tap does nothing.
                visibilityController.updateLastPressedButtonTime(VisibilityState.Hide)
            }
        },
        onTap = {
            visibilityController.toggle()
        },
    )
}
