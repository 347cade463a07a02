/*
 * Captures a selection: position, placement style, previous position and last scroll action, with
 * hand-written equality and hashing.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list

import com.tordanor.android.base_core.domain.GridPlacementStyle
import com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction

data class SelectedData(
    val position: Int,
    val gridPlacementStyle: GridPlacementStyle,
    val prevSelectedPosition: Int,
    val lastScrollAction: ScrollAction
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectedData) return false

        // A differing position returns false before any object equals runs.
        if (position != other.position) return false
        if (gridPlacementStyle != other.gridPlacementStyle) return false
        if (prevSelectedPosition != other.prevSelectedPosition) return false
        if (lastScrollAction != other.lastScrollAction) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field folds in as 31 * result + value, starting from position; with position 2 and
        // every other hash 0 this gives 2, 62, 1922, 59582.
        var result = position
        result = 31 * result + gridPlacementStyle.hashCode()
        result = 31 * result + prevSelectedPosition
        result = 31 * result + lastScrollAction.hashCode()
        return result
    }
}
