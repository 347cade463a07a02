/*
 * Holds only the exit popup's visibility, false at start, exposed read-only.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

class ExitPopupController {
    val _isVisible = mutableStateOf(false)

    val isVisible: State<Boolean> = _isVisible
}
