/*
 * Shared no-op callbacks: one ignores restore requests, and two return false for every key event.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.ui.input.key.KeyEvent

object BasicPagingHelperLambda {
    val ignoreRestore: (Boolean) -> Unit = { }

    val ignoreKeyEvent: (KeyEvent) -> Boolean = { false }

    val ignoreOtherKeyEvent: (KeyEvent) -> Boolean = { false }
}
