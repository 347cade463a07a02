package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.focus.FocusRequester

/**
 * Asks the focus system to give focus to the composable this requester is attached to.
 */
fun requestFocusPlayer(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
