/*
 * One function object whose behaviour is chosen by an integer index fixed at construction. It
 * takes one untyped argument and returns an untyped result. Most branches cast the argument and
 * return Unit. The others check for a key, return false, or make a focus target non-focusable.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

// Shared lambda bodies, picked by index
class StbKeyboardStateAction(private val actionDescription: Int) : (Any?) -> Any {
    override fun invoke(data: Any?): Any {
        return when (actionDescription) {
            0 -> {
                // The cast throws ClassCastException if data has another type, so each index must
                // be used only by callers that pass the matching type.
                data as String
                Unit
            }

            1 -> {
                data as Boolean
                false
            }

            // Returns true only for the right-arrow key.
            2 -> {
                (data as KeyEvent).key == Key.DirectionRight
            }

            3 -> {
                data as Boolean
                Unit
            }

            4 -> {
                data as Boolean
                Unit
            }

            5 -> {
                data as String
                Unit
            }

            6 -> {
                data as FocusProperties
                // Changes the passed FocusProperties so the element cannot take focus.
                data.canFocus = false
                Unit
            }

            7 -> {
                data as String
                Unit
            }

            8 -> {
                data as Boolean
                Unit
            }

            9 -> {
                data as Boolean
                Unit
            }

            else -> {
                // Any index outside 0 to 9, including a negative one, lands here and expects a
                // Boolean.
                data as Boolean
                Unit
            }
        }
    }
}
