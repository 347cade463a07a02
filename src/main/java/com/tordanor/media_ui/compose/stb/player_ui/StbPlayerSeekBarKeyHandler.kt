package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

/**
 * Left on an item of a screen's first column goes to the navigation bar; leaving the bar, the
 * focus comes back to requester.
 */
class StbPlayerSeekBarKeyHandler(
    private val navBar: NavBarController,
    private val requester: FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown || event.key != Key.DirectionLeft) return false
        navBar.updateNavBarState(true, requester)
        return true
    }
}
