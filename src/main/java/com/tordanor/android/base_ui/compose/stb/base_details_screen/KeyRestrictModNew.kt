/*
 * Builds a Modifier that attaches a KeyRestrictHandler to a composable, choosing by classId
 * between onKeyEvent and the hook that intercepts keys before the soft keyboard.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreInterceptKeyBeforeSoftKeyboard

class KeyRestrictModNew(private val classId: Int, private val time: Long, private val keyHandle: (KeyEvent) -> Boolean) {
    // classId picks the key hook and the handler variant passed to KeyRestrictHandler
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // remember keeps one controller across recompositions, so its state isn't reset each time
        // invoke runs.
        val controller = remember {
            KeyRestrictController()
        }
        return when (classId) {
            0 -> modifier.onKeyEvent(
                KeyRestrictHandler(
                    controller, time, keyHandle,
                    3
                )
            )
            // Cases 1 and 2 both use the pre-keyboard hook and differ only in the variant number
            // given to the handler.
            1 -> modifier.onPreInterceptKeyBeforeSoftKeyboard(
                KeyRestrictHandler(
                    controller,
                    time, keyHandle,
                    1
                )
            )
            2 -> modifier.onPreInterceptKeyBeforeSoftKeyboard(
                KeyRestrictHandler(
                    controller,
                    time, keyHandle,
                    2
                )
            )
            else -> {
                // Any other classId, negatives included, falls back to onKeyEvent with variant 4.
                modifier.onKeyEvent(
                    KeyRestrictHandler(
                        controller, time,
                        keyHandle, 4
                    )
                )
            }
        }
    }
}
