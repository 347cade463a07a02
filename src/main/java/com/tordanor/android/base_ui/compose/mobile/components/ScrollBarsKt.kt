/*
 * Draws a vertical scrollbar thumb over a composable's content from a ScrollState, and fades it in
 * and out. drawVerticalScrollbar works out the thumb's length and position and passes that drawing
 * to drawScrollbar. drawScrollbar keeps an alpha Animatable, picks the direction and edge from the
 * layout direction, and draws the thumb after the content. The supplied suspend function is
 * launched as an effect. Each time it calls its callback, the thumb becomes fully visible and then
 * fades out.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import android.view.ViewConfiguration
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.reflect.KSuspendFunction1
import kotlinx.coroutines.delay
import com.tordanor.android.base_ui.compose.common.appColors

internal fun Modifier.drawVerticalScrollbar(
    state: ScrollState,
    radius: Float,
    kSuspendFunction1: KSuspendFunction1<suspend (Unit) -> Unit, Unit>,
): Modifier {
    // Orientation is fixed to vertical, so the lambda always uses the height and takes the
    // vertical offset and size branches.
    val orientation = Orientation.Vertical
    return this.drawScrollbar(
        orientation,
        false,
        { reverseDirection, atEnd, color, alpha, radius1 ->
            if (state.maxValue > 0) {
                val canvasSize =
                    if (orientation == Orientation.Horizontal) size.width else size.height
                val totalSize = canvasSize + state.maxValue
                // The thumb covers the visible fraction of the content. For example, with a canvas
                // of 1000 and maxValue 1000, totalSize is 2000 and the thumb is 500 long.
                val thumbSize = (canvasSize / totalSize) * canvasSize
                // Continuing that example, state.value 500 gives an offset of 500/2000*1000 = 250.
                val thumbOffset = (state.value.toFloat() / totalSize) * canvasSize
                val scrollbarThickness = Thickness.toPx()
                drawRoundRect(
                    color = color,
                    topLeft = if (orientation == Orientation.Horizontal) {
                        Offset(
                            if (reverseDirection) size.width - thumbOffset - thumbSize else thumbOffset,
                            if (atEnd) size.height - scrollbarThickness else 0f
                        )
                    } else {
                        // When atEnd is true, the thumb is inset by its own thickness from the
                        // right edge; otherwise it sits at x = 0.
                        Offset(
                            if (atEnd) size.width - scrollbarThickness else 0f,
                            if (reverseDirection) size.height - thumbOffset - thumbSize else thumbOffset
                        )
                    },
                    size = if (orientation == Orientation.Horizontal) {
                        Size(thumbSize, scrollbarThickness)
                    } else {
                        Size(scrollbarThickness, thumbSize)
                    },
                    cornerRadius = CornerRadius(radius1, radius1),
                    alpha = alpha()
                )
            }
        },
        radius,
        kSuspendFunction1
    )
}

private fun Modifier.drawScrollbar(
    orientation: Orientation,
    reverseScrolling: Boolean,
    onDraw: DrawScope.(
        reverseDirection: Boolean,
        atEnd: Boolean,
        color: Color,
        alpha: () -> Float,
        radius: Float,
    ) -> Unit,
    radius: Float,
    kSuspendFunction1: KSuspendFunction1<suspend (Unit) -> Unit, Unit>,
): Modifier = composed {
    // Alpha starts at 0, so the bar stays hidden until the first callback.
    val alpha = remember { Animatable(0f) }
    // Show the scrollbar on every emission, then fade it out after the default delay
    LaunchedEffect(kSuspendFunction1, alpha) {
        // snapTo cancels any fade that is running, so a new call restarts the show-then-fade
        // cycle.
        kSuspendFunction1 {
            alpha.snapTo(1f)
            delay(ViewConfiguration.getScrollDefaultDelay().toLong())
            alpha.animateTo(0f, animationSpec = FadeOutAnimationSpec)
        }
    }
    val isLtr = LocalLayoutDirection.current == LayoutDirection.Ltr
    // Horizontal bars are mirrored in RTL layouts
    val reverseDirection = if (orientation == Orientation.Horizontal) {
        if (isLtr) reverseScrolling else !reverseScrolling
    } else {
        reverseScrolling
    }
    // Vertical bars sit on the right in LTR layouts and on the left in RTL layouts.
    val atEnd = if (orientation == Orientation.Vertical) isLtr else true
    val color = appColors.surface.opacityLight10
    Modifier.drawWithContent {
        drawContent()
        // Alpha is passed as a getter and read while drawing, so each fade frame triggers a redraw
        // rather than a recomposition.
        onDraw(reverseDirection, atEnd, color, alpha::value, radius)
    }
}

// Define scrollbar thickness
private val Thickness = 4.dp

/**
 * The fade length follows the platform's scrollbar fade duration.
 */
private val FadeOutAnimationSpec: TweenSpec<Float> = tween(
    durationMillis = ViewConfiguration.getScrollBarFadeDuration()
)
