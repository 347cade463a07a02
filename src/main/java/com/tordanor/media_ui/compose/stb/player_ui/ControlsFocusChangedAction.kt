package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusState
import com.tordanor.media_ui.compose.stb.ControlsHelper
import kotlinx.coroutines.launch

/**
 * When the focus leaves the player altogether (to the navigation bar, say), its controls hide. A move
 * between two controls, or the player taking the focus back from a control that goes, reports no focus
 * for a moment: the controls hide only when the focus is still out at the next frame.
 */
internal class ControlsFocusChangedAction(private val visibleControlHelper: ControlsHelper) : (FocusState) -> Unit {
    private var hasFocus = false

    override fun invoke(focusState: FocusState) {
        hasFocus = focusState.hasFocus
        if (!hasFocus) visibleControlHelper.scope.launch { withFrameNanos { }; if (!hasFocus) visibleControlHelper.hide() }
    }
}
