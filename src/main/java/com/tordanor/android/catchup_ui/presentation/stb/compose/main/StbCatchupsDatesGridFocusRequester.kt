package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

internal class StbCatchupsDatesGridFocusRequester(
    private val screenStateListener: StbBaseListScreenStateListener
) : () -> FocusRequester {

    // Falls back to the default requester when the screen state has no focus helper
    override fun invoke(): FocusRequester {
        // Any Exception thrown while reading the screen state also yields FocusRequester.Default
        // instead of propagating to the caller.
        return try {
            screenStateListener.listScreenState.value.focusHelper?.focusRequester ?: FocusRequester.Default
        } catch (e: Exception) {
            FocusRequester.Default
        }
    }
}
