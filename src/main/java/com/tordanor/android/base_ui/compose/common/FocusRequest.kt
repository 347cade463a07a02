package com.tordanor.android.base_ui.compose.common

import androidx.compose.ui.focus.FocusRequester

/**
 * Asks requester for the focus; a requester not yet attached to a laid-out element (it throws
 * then) is left alone, so a screen asking too early doesn't crash.
 */
fun saveRequest(requester: FocusRequester) {
    try {
        requester.requestFocus()
    } catch (e: IllegalStateException) {
    }
}
