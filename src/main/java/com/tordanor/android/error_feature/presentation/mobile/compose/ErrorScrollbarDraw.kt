/*
 * Draws a vertical scrollbar thumb as a rounded rectangle, acting as a draw lambda that receives a
 * DrawScope. The thumb's height comes from how many `step`-sized segments fit in the ScrollState's
 * maxValue. Its top follows the fraction scrolled. Alpha is read from a State on each call.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

class ErrorScrollbarDraw(
    private val state: ScrollState,
    private val step: Float,
    private val padding: Float,
    private val width: Dp,
    private val radius: Float,
    private val colorTab: Color,
    private val alpha: State<Float>,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        val measuredHeight = scope.size.height

        // Example: height 1000, maxValue 3000, step 500 gives 1000 / 6 ≈ 166.7. If maxValue is 0,
        // this is 1000 / 0, which is Infinity, and the check below halves it.
        var scrollBarHeight = measuredHeight / (state.maxValue / step) // segment height
        if (scrollBarHeight >= measuredHeight) {
            scrollBarHeight = measuredHeight / 2
        }

        // This is the travel range, so the thumb's bottom meets the bottom edge when value equals
        // maxValue.
        val realHeight = measuredHeight - scrollBarHeight

        // A non-scrollable state is skipped, so the division below never runs with maxValue 0.
        if (state.canScrollForward || state.canScrollBackward) {
            val offsetHeight = realHeight * (state.value.toFloat() / state.maxValue)
            scope.drawRoundRect(
                color = colorTab,
                topLeft = Offset(scope.size.width + padding, offsetHeight),
                size = Size(with(scope) { width.toPx() }, scrollBarHeight),
                cornerRadius = CornerRadius(radius, radius),
                alpha = alpha.value,
            )
        }
    }
}
