/*
 * Draws the content, then a rounded scrollbar thumb over it, sized and placed from a ScrollState.
 * Padding is converted to pixels. The thumb length is the track length scaled by the visible share
 * of the whole scrollable extent, and its offset is the scroll value scaled the same way. Across
 * the axis the thumb sits against the end edge, and the layout direction decides which side that
 * is.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.max

internal class ScrollbarDrawWithContent(
    private val state: ScrollState,
    private val padding: PaddingValues,
    private val direction: Orientation,
    private val indicatorThickness: Dp,
    private val indicatorColor: Color,
    private val scrollbarAlpha: State<Float>
) : (ContentDrawScope) -> Unit {

    override fun invoke(scope: ContentDrawScope) {
        // The content is drawn first so that the thumb paints on top of it.
        scope.drawContent()

        // Because && binds tighter than ||, drawing stops whenever there is nothing to scroll;
        // otherwise it stops only when no scroll is in progress and the alpha has faded to zero.
        if (!state.isScrollInProgress && scrollbarAlpha.value <= 0f ||
            state.maxValue <= 0
        ) {
            return
        }

        // Padding is resolved in pixels with the draw scope's density, and start and end follow
        // the layout direction.
        val (paddingTopPx, paddingBottomPx, paddingStartPx, paddingEndPx) =
            listOf(
                scope.run { padding.calculateTopPadding().toPx() },
                scope.run { padding.calculateBottomPadding().toPx() },
                scope.run { padding.calculateStartPadding(scope.layoutDirection).toPx() },
                scope.run { padding.calculateEndPadding(scope.layoutDirection).toPx() },
            )

        val indicatorHeight: Float
        val indicatorOffset: Float
        val indicatorAxisOffset: Float

        val scrollIndex = state.value

        // Length along the scroll axis
        val scrollbarContainerHeight = when (direction) {
            Orientation.Vertical -> scope.size.height
            else -> scope.size.width
        }
        // Length across the scroll axis
        val scrollbarAxisSize = when (direction) {
            Orientation.Vertical -> scope.size.width
            else -> scope.size.height
        }
        // The floor keeps the divisions below from dividing by zero when the content has no size.
        val totalScrollableAreaSize = max(state.maxValue + scrollbarContainerHeight, 0.001f)

        // Track length along the axis, inside the padding
        val scrollbarTrackLength = scrollbarContainerHeight - when (direction) {
            Orientation.Vertical -> paddingTopPx + paddingBottomPx
            else -> paddingStartPx + paddingEndPx
        }

        val indicatorScrollOffset = scrollIndex * scrollbarTrackLength / totalScrollableAreaSize

        // Thumb length is the visible share of the track, which is the length minus the padding
        // along the axis. Example: length 1000 and maxValue 3000 give a total of 4000, so without
        // padding the thumb is 1000 * 1000 / 4000 = 250. At value 1500 the offset is 1500 * 1000 / 4000 = 375.
        val indicatorCurrentHeight = scrollbarTrackLength * (scrollbarContainerHeight / totalScrollableAreaSize)

        val indicatorAxisSize = scope.run { indicatorThickness.toPx() }

        indicatorHeight = indicatorCurrentHeight
        indicatorOffset = indicatorScrollOffset

        // Places the thumb against the end edge across the axis, inset by the end padding for
        // vertical or the bottom padding for horizontal. Example: width 300, thickness 8 and end
        // padding 4 give 288.
        indicatorAxisOffset = scrollbarAxisSize - indicatorAxisSize - when (direction) {
            Orientation.Vertical -> paddingEndPx
            else -> paddingBottomPx
        }

        val indicatorSize = when (direction) {
            Orientation.Vertical -> Size(indicatorAxisSize, indicatorHeight)
            else -> Size(indicatorHeight, indicatorAxisSize)
        }
        val indicatorOffsets = when (direction) {
            Orientation.Vertical -> Offset(
                x = when (scope.layoutDirection) {
                    // In right-to-left layouts the vertical thumb moves to the left side, inset by
                    // the end padding.
                    LayoutDirection.Ltr -> indicatorAxisOffset
                    else -> paddingEndPx
                },
                y = indicatorOffset.toFloat() + paddingTopPx
            )
            else -> Offset(
                x = when (scope.layoutDirection) {
                    LayoutDirection.Ltr -> indicatorOffset.toFloat() + paddingStartPx
                    else -> scope.size.width - indicatorOffset - indicatorCurrentHeight - paddingStartPx
                },
                y = indicatorAxisOffset
            )
        }
        scope.drawRoundRect(
            color = indicatorColor,
            topLeft = indicatorOffsets,
            size = indicatorSize,
            cornerRadius = CornerRadius(indicatorAxisSize / 2, indicatorAxisSize / 2),
            alpha = scrollbarAlpha.value
        )
    }
}
