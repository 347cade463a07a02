package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.focus.FocusState
import com.tordanor.media_ui.compose.stb.ControlsHelper

/**
 * When the focus leaves the player altogether (to the navigation bar, say), its controls hide.
 */
internal class ControlsFocusChangedAction(private val visibleControlHelper: ControlsHelper) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (!focusState.hasFocus) visibleControlHelper.hide()
    }
}
