/*
 * Draws a vertical track and a thumb behind the content from a ScrollState. Nothing is drawn when
 * no scroll is in progress and the alpha is zero, or when there is nothing to scroll. Both
 * rectangles share the x position, width, radius and alpha, and the thumb is drawn after the track
 * so it sits on top.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.unit.Dp

class SimpleScrollbarDrawBehind(
    private val state: ScrollState,
    private val verticalPadding: Float,
    private val step: Float,
    private val paddingEnd: Dp,
    private val width: Dp,
    private val radius: Float,
    private val colorBar: Color,
    private val colorTab: Color,
    private val alphaState: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val isValueExist = (state.isScrollInProgress || alphaState.value > 0f) && state.maxValue > 0
        val heightForDraw = scope.size.height - verticalPadding * 2

        if (isValueExist) {
            // The thumb height divides the track by the number of steps in maxValue; a track of
            // 800, maxValue 1600 and step 400 give 800 / 4 = 200.
            val heightTab = heightForDraw / (state.maxValue / step)
            // A thumb that would fill the whole track is halved so that its movement still shows.
            val heightTabChecked = if (heightTab >= heightForDraw) heightForDraw / 2 else heightTab
            val offset = state.value.toFloat() / state.maxValue * heightForDraw
            // Keep the tab inside the bar
            var yOffset = offset + verticalPadding - heightTabChecked
            // The thumb ends at the offset, so near value 0 it would start above the track and is
            // clamped to the top padding.
            if (yOffset < verticalPadding) yOffset = verticalPadding
            else if ((yOffset + heightTabChecked) >= verticalPadding + heightForDraw) yOffset -= ((yOffset + heightTabChecked) - (verticalPadding + heightForDraw))

            scope.drawRoundRect(
                color = colorBar,
                topLeft = Offset(
                    x = scope.size.width - scope.run { paddingEnd.toPx() },
                    y = verticalPadding
                ),
                size = Size(width = scope.run { width.toPx() }, height = heightForDraw),
                cornerRadius = CornerRadius(radius, radius),
                style = Fill,
                alpha = alphaState.value
            )

            scope.drawRoundRect(
                color = colorTab,
                topLeft = Offset(
                    x = scope.size.width - scope.run { paddingEnd.toPx() },
                    y = yOffset
                ),
                size = Size(width = scope.run { width.toPx() }, height = heightTabChecked),
                cornerRadius = CornerRadius(radius, radius),
                style = Fill,
                alpha = alphaState.value
            )
        }
    }
}
