/*
 * Turns key-down arrow presses on the player into focus jumps, returning true only when a jump was
 * requested, so the event counts as consumed.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_ui.compose.stb.keyboard.JumpFocus

class MobilePlayerKeyEventLambda(
    private val onJump: (JumpFocus) -> Unit,
    private val isForceHorizontal: Boolean,
    private val isTablet: Boolean,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.type == KeyEventType.KeyDown) {
            return when (keyEvent.key) {
                // Left requests JumpFocus.RIGHT only when forced horizontal; otherwise it is left
                // unhandled.
                Key.DirectionLeft -> if (isForceHorizontal) {
                    onJump(JumpFocus.RIGHT)
                    true
                } else false

                // Right requests JumpFocus.LEFT and depends on isTablet, not on isForceHorizontal.
                Key.DirectionRight -> if (isTablet) {
                    onJump(JumpFocus.LEFT)
                    true
                } else false

                else -> false
            }
        } else return false
    }
}
