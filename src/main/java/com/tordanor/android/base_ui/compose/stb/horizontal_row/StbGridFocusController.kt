/*
 * Holds a focus requester for a grid so focus can be requested again later. The restore flag and
 * the last focused index are plain fields that callers set and read.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.saveRequest

internal class StbGridFocusController {

    var isNeedRestore = false

    private var lastFocusRequester: FocusRequester? = null

    var lastFocusedIndex: Int? = null

    fun requestLastFocus() {
        try {
            lastFocusRequester?.let { saveRequest(it) }
        } catch (e: Exception) {
        }
    }

    fun updateLastFocusRequester(focusRequester: FocusRequester, isFocused: Boolean) {
        // Replaces the stored requester only if none is stored yet or the caller is not focused,
        // so a focused caller never overwrites an existing one.
        if (lastFocusRequester == null || !isFocused) {
            lastFocusRequester = focusRequester
        }
    }
}
