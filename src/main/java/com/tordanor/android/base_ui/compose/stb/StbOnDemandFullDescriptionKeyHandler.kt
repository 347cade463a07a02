/*
 * Turns D-pad Up and Down key events into animated scrolls of a ScrollState by a fixed step,
 * clamped to the scroll range. The handler is itself a (KeyEvent) -> Boolean, so it can be passed
 * to any API that takes such a key callback, and true means the event is consumed. Each scroll
 * runs in a coroutine on the given scope because animateScrollTo suspends, and the position is
 * read only once that coroutine runs.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StbOnDemandFullDescriptionKeyHandler(
    private val scrollState: ScrollState,
    private val scope: CoroutineScope,
    private val basicStep: Float,
) : (KeyEvent) -> Boolean {

    // Up/Down are always consumed; scrolling only happens on key down.
    override fun invoke(event: KeyEvent): Boolean {
        when (event.key) {
            Key.DirectionUp -> {
                if (event.type == KeyEventType.KeyDown && scrollState.canScrollBackward) {
                    scope.launch {
                        val value = scrollState.value
                        // The test uses the Float step, but the subtraction drops its fraction.
                        // With step 12.5, value 13 becomes 1, while value 12 becomes 0.
                        val newValue: Int = if (value - basicStep > 0) {
                            value - basicStep.toInt()
                        } else {
                            0
                        }
                        scrollState.animateScrollTo(value = newValue)
                    }
                }
                return true
            }
            Key.DirectionDown -> {
                if (event.type == KeyEventType.KeyDown && scrollState.canScrollForward) {
                    scope.launch {
                        val value = scrollState.value
                        val maxValue = scrollState.maxValue
                        // The same clamp applies at the bottom. With step 12.5 and maxValue 100,
                        // value 90 jumps to 100 because 102.5 is not below 100.
                        val newValue = if (value + basicStep < maxValue) {
                            value + basicStep.toInt()
                        } else {
                            maxValue
                        }
                        scrollState.animateScrollTo(value = newValue)
                    }
                }
                return true
            }
        }
        return false
    }
}
