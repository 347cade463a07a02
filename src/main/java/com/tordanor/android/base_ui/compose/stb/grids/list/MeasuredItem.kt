/*
 * Holds one measured item's placeables, index, Y position and height; equality, hashing and
 * toString are written out over those four fields.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.ui.layout.Placeable

internal data class MeasuredItem(
    val placeables: List<Placeable>,
    val index: Int,
    val yPosition: Int,
    val measuredHeight: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeasuredItem) return false

        if (index != other.index) return false
        // Placeable lists match element by element.
        if (placeables != other.placeables) return false
        if (yPosition != other.yPosition) return false
        if (measuredHeight != other.measuredHeight) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: index 1, empty placeables (hash 1), yPosition 0 and height 0 give 1, 32, 992,
        // then 30752.
        var result = index
        result = 31 * result + placeables.hashCode()
        result = 31 * result + yPosition
        result = 31 * result + measuredHeight
        return result
    }

    override fun toString(): String {
        return "MeasuredItem(index=$index, placeables=$placeables, yPosition=$yPosition, measuredHeight=$measuredHeight)"
    }
}
