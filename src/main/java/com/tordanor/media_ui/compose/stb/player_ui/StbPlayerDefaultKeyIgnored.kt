/*
 * Key handler that consumes nothing: every event returns false and keeps propagating.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.input.key.KeyEvent

internal object StbPlayerDefaultKeyIgnored : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return false
    }
}
