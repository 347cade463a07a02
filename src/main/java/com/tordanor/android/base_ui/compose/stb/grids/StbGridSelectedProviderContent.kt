/*
 * Captures the nine arguments of StbGridSelectedProvider in an object. Its invoke forwards them
 * unchanged and in constructor order. Because invoke is @Composable, the object can be passed
 * around as a plain value but can be called only from composition.
 */
package com.tordanor.android.base_ui.compose.stb.grids

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

internal class StbGridSelectedProviderContent(
    private val screenStateListener: StbBaseListScreenStateListener,
    private val index: Int,
    private val requester: FocusRequester,
    private val initialSelectedId: Int?,
    private val itemId: Int,
    private val source: MutableInteractionSource,
    private val isForceEnable: Boolean,
    private val blockDefault: Boolean,
    private val withSideEffect: Boolean,
) {
    /**
     * Calling this emits the provider's content at the caller's position in composition.
     */
    @Composable
    operator fun invoke() {
        StbGridSelectedProvider(screenStateListener, index, requester, initialSelectedId, itemId, source, isForceEnable, blockDefault, withSideEffect)
    }
}
