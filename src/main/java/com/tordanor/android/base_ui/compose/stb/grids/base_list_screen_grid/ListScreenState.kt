package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.LocalCustomFocusManager

/**
 * The selected grid item with its focus helper and channel id, the number of selections in the
 * current counting window, and whether the user moved the focus there. While isNeedWaitIndex is
 * set, only the selected index may update the state.
 */
data class ListScreenState @JvmOverloads constructor(
    @JvmField val currentSelectedGridIndex: Int,
    val focusHelper: FocusHelper?,
    val channelId: Int?,
    val indexesBy5sec: Int,
    val focusedByUser: Boolean,
    @JvmField val isNeedWaitIndex: Boolean = false,
)

/**
 * The grid's selection listener, kept across recompositions and bound to the screen's focus
 * manager.
 */
@Composable
fun rememberedListScreenState(startPosition: Int): StbBaseListScreenStateListener {
    val focusManager = LocalCustomFocusManager.current
    return remember { StbBaseListScreenStateListener(startPosition, focusManager) }
}

/**
 * The grid's selection listener, kept across recompositions and bound to focusManager (each grid
 * of a screen with several has its own).
 */
@Composable
fun rememberedListScreenState(startPosition: Int, focusManager: CustomFocusManager?): StbBaseListScreenStateListener =
    remember { StbBaseListScreenStateListener(startPosition, focusManager) }
