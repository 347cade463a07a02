/*
 * Describes one placed item: its Y, animated translation, height, placeables, index and a summary
 * Y value.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.ui.layout.Placeable

data class PlaceableInfo(
    val isOnScreen: Boolean = true,
    val y: Float,
    val translationValue: AnimatedValue,
    val height: Int,
    val placeable: List<Placeable>,
    val index: Int,
    val summaryYValue: Int
) {
    /**
     * Equality and hashCode skip isOnScreen, so two infos that differ only in visibility are equal
     * and hash alike, and a set or map treats them as one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaceableInfo) return false

        if (y != other.y) return false
        // Delegates to AnimatedValue's data-class equality.
        if (translationValue != other.translationValue) return false
        if (height != other.height) return false
        if (placeable != other.placeable) return false
        if (index != other.index) return false
        if (summaryYValue != other.summaryYValue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = y.hashCode()
        result = 31 * result + translationValue.hashCode()
        result = 31 * result + height
        result = 31 * result + placeable.hashCode()
        result = 31 * result + index
        result = 31 * result + summaryYValue
        return result
    }
}
