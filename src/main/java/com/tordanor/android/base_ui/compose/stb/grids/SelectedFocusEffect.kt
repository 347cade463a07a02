/*
 * Runs as a disposable-effect body that requests focus for one grid item in either of two cases.
 * The first is that the shared list state's selected index equals this item's index and
 * blockDefault is off. The second is that isForceEnable is set, no focus helper is stored yet, and
 * the item id matches a non-null initial selected id. An init-focus block set on the focus manager
 * suppresses that request, and the block is cleared whenever either case holds.
 */
package com.tordanor.android.base_ui.compose.stb.grids

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

internal class SelectedFocusEffect(
    private val blockDefault: Boolean,
    private val screenStateListener: StbBaseListScreenStateListener,
    private val index: Int,
    private val isForceEnable: Boolean,
    private val itemId: Int,
    private val initialSelectedId: Int?,
    private val requester: FocusRequester,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Because && binds tighter than ||, blockDefault gates only the index match, not the
        // forced initial-id branch.
        if (!blockDefault && screenStateListener.listScreenState.value.currentSelectedGridIndex == index ||
            (isForceEnable && screenStateListener.listScreenState.value.focusHelper == null && initialSelectedId != null && itemId == initialSelectedId)
        ) {
            try {
                val focusManager = screenStateListener.focusManager
                // A null focus manager gives null here, and focus is then still requested.
                val previousState = focusManager?.isBlockInitFocusEnable
                focusManager?.isBlockInitFocusEnable = false
                // the init-focus block is consumed once; focus only when it was not set
                if (previousState == null || !previousState) {
                    requester.requestFocus()
                }
            } catch (_: Exception) {
            }
        }

        // Nothing is registered, so disposal has nothing to undo.
        return scope.onDispose { }
    }
}
