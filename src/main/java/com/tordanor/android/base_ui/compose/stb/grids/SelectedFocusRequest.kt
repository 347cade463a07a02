/*
 * Callback that requests focus for one item only while blockDefault is off, the shared list state
 * holds no focus helper, and the item id equals a non-null initial selected id. Unlike the effect
 * variant, it ignores the selected index and the init-focus block, and it swallows exceptions from
 * requestFocus.
 */
package com.tordanor.android.base_ui.compose.stb.grids

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

internal class SelectedFocusRequest(
    private val screenStateListener: StbBaseListScreenStateListener,
    private val blockDefault: Boolean,
    private val itemId: Int,
    private val initialSelectedId: Int?,
    private val requester: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        val currentState = screenStateListener.listScreenState.value
        if (!blockDefault && currentState.focusHelper == null) {
            if (initialSelectedId != null && itemId == initialSelectedId) {
                try {
                    requester.requestFocus()
                } catch (_: Exception) {
                }
            }
        }
    }
}
