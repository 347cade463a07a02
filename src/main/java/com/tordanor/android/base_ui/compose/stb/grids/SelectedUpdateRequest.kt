/*
 * Callback with the same guard as the focus request: blockDefault is off, no focus helper is
 * stored, and the item id equals a non-null initial id. Instead of focusing, it reports this item
 * as selected to the listener, passing its index, a FocusHelper that wraps its requester, and its
 * id.
 */
package com.tordanor.android.base_ui.compose.stb.grids

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.entity.FocusHelper
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

internal class SelectedUpdateRequest(
    private val screenStateListener: StbBaseListScreenStateListener,
    private val blockDefault: Boolean,
    private val itemId: Int,
    private val initialSelectedId: Int?,
    private val index: Int,
    private val requester: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        val currentState = screenStateListener.listScreenState.value
        if (!blockDefault && currentState.focusHelper == null) {
            if (initialSelectedId != null && itemId == initialSelectedId) {
                try {
                    // Exceptions from the listener are swallowed, so a failed update leaves the
                    // state as it was and does not propagate.
                    screenStateListener.updateSelected(index, FocusHelper(requester, false), itemId, false)
                } catch (_: Exception) {
                }
            }
        }
    }
}
