/*
 * Moves focus to the grid's FocusRequester from several kinds of callbacks, all routed through one
 * invoke whose variant decides how the argument is treated.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusRequester
import kotlin.Unit
import kotlin.jvm.functions.Function1

class StbGridFocusAction(
    private val gridFocusRequester: FocusRequester,
    private val variant: Int,
) : Function1<Any?, Any?> {

    fun invoke(scope: KeyboardActionScope) {
        gridFocusRequester.requestFocus()
    }

    override fun invoke(argument: Any?): Any? {
        return when (variant) {
            // Disposable effect: focus the grid, nothing to release on dispose
            0 -> {
                // An argument that is not a DisposableEffectScope fails this cast with
                // ClassCastException.
                val effectScope = argument as DisposableEffectScope
                gridFocusRequester.requestFocus()
                effectScope.onDispose { }
            }
            // Keyboard actions
            1, 2, 3, 4, 5, 6 -> {
                // Delegates to the typed overload, so all six keyboard variants behave the same.
                invoke(argument as KeyboardActionScope)
                Unit
            }
            else -> {
                // Unlike the other variants, this path swallows any Exception from requestFocus.
                try {
                    gridFocusRequester.requestFocus()
                } catch (e: Exception) {
                    // a failed focus request is ignored
                }
                Unit
            }
        }
    }
}
