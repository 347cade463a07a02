/*
 * Maps isFullPip to a controller visibility: Full(true) while expanded and Hide otherwise, applied
 * after composition.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState.Full
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState.Hide

@Composable
internal fun CheckVisibilityState(isFullPip: Boolean, visibleController: MobilePlayerVisibilityController) {
    // Runs on the first composition and again on each change of isFullPip; the Unit key is
    // constant and never triggers a restart.
    LaunchedEffect(isFullPip, Unit) {
        if (isFullPip) {
            visibleController.updateState(Full(true))
        } else {
            visibleController.updateState(Hide)
        }
    }
}
