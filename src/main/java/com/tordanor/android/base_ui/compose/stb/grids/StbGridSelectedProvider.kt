package com.tordanor.android.base_ui.compose.stb.grids

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

/**
 * Ties one grid item to the grid's selection: the initially selected item (initialSelectedId)
 * becomes the selected one and takes the focus when the grid opens (with withSideEffect, also the
 * item at the selected index, or a forced match when nothing holds the focus yet), and the item
 * reports itself selected whenever it gains the focus.
 */
@Composable
fun StbGridSelectedProvider(
    screenStateListener: StbBaseListScreenStateListener,
    index: Int,
    requester: FocusRequester,
    initialSelectedId: Int?,
    itemId: Int,
    source: MutableInteractionSource,
    isForceEnable: Boolean = false,
    blockDefault: Boolean = false,
    withSideEffect: Boolean = true,
) {
    if (withSideEffect) {
        DisposableEffect(Unit, effect = SelectedFocusEffect(blockDefault, screenStateListener, index, isForceEnable, itemId, initialSelectedId, requester))
    }
    LaunchedEffect(Unit) {
        SelectedUpdateRequest(screenStateListener, blockDefault, itemId, initialSelectedId, index, requester)()
        SelectedFocusRequest(screenStateListener, blockDefault, itemId, initialSelectedId, requester)()
    }
    LaunchedEffect(source) {
        source.interactions.collect { interaction ->
            if (interaction is FocusInteraction.Focus) {
                screenStateListener.updateSelected(index, FocusHelper(requester, false), itemId, true)
            }
        }
    }
}
