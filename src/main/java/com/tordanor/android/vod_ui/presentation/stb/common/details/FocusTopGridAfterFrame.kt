package com.tordanor.android.vod_ui.presentation.stb.common.details

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.android.awaitFrame

/**
 * Reads the lock before and after the frame wait; locked items never request focus.
 */
suspend fun focusTopGridAfterFrame(focusRequester: FocusRequester, isItemLocked: State<State<Boolean>>) {
    if (!isItemLocked.value.value) {
        awaitFrame()
        if (!isItemLocked.value.value) focusRequester.requestFocus()
    }
}
