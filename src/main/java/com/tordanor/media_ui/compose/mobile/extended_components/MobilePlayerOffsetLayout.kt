/*
 * Measure function for a layout modifier that places a child below an anchor rectangle. The
 * child's right edge sits value20 past the anchor's right edge, and its top sits value20 below the
 * anchor's bottom. If the child would reach the right bound, it is shifted left to leave value8 of
 * margin.
 */
package com.tordanor.media_ui.compose.mobile.extended_components

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.offset

class MobilePlayerOffsetLayout(
    private val coordinates: Rect,
    private val value20: Float,
    private val value8: Float
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {

    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ):
            MeasureResult {
        val childConstraints = constraints.offset(0, 0)
        val placeable = measurable.measure(childConstraints)

        var offsetX = coordinates.right.toInt() - placeable.width + value20.toInt()

        // For example, with maxWidth 900, anchor right 900, width 100 and value20 20: offsetX is
        // 820 and the end is 920. The shift is 20 + 8 = 28, so offsetX becomes 792.
        if ((offsetX + placeable.width) >= constraints.maxWidth) {
            val diffX: Int = ((offsetX + placeable.width) - constraints.maxWidth) + value8.toInt()
            offsetX -= diffX
        }

        return scope.layout(placeable.width, placeable.height) {
            placeable.place(x = offsetX, y = (this@MobilePlayerOffsetLayout.coordinates.bottom + value20).toInt())
        }
    }
}
