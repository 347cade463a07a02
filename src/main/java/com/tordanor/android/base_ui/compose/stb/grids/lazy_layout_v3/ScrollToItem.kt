/*
 * Scrolls a row to an item index using whichever of its two states the row runs on.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.Alignment
import com.tordanor.android.base_ui.compose.minabox.getOffset
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListState

internal suspend fun scrollToItem(isUseBaseState: Boolean, baseState: LazyGridState, index: Int, minaState: MinaListState) {
    if (isUseBaseState) {
        baseState.animateScrollToItem(index = index)
    } else {
        // On the mina box path, the target offset comes from the position provider with centre
        // alignment, four zero arguments and the box's current X/Y translation, and the box then
        // animates to that point.
        val alignment = Alignment.Center
        val minaBoxState = minaState.minaBoxState
        val offset = minaBoxState.positionProvider.getOffset(
            index,
            alignment,
            0f,
            0f,
            0f,
            0f,
            minaBoxState.translateX.value,
            minaBoxState.translateY.value,
        )
        minaBoxState.animateTo(offset.x, offset.y)
    }
}
