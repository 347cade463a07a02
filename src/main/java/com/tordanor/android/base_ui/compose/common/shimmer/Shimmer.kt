/*
 * Draws the element's own content first, then paints a diagonal, translucent white gradient over
 * it. The gradient's position follows an animation that repeats without end.
 */
package com.tordanor.android.base_ui.compose.common.shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Sweeps a light band across the element over and over, the loading look of the skeletons.
 */
fun Modifier.shimmer(): Modifier = composed {
    // Progress runs linearly from -1 to 2 over 1200 ms, then restarts. The band begins wholly left
    // of the element and ends wholly right of it, so part of each cycle shows no band.
    val progress = rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = -1f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmer",
    )
    drawWithContent {
        drawContent()
        // Example: with width 200 and progress 0.5, x is 100, so the gradient runs from (0, 0) to
        // (100, height). The transparent end colours are clamped outside that span, so the rest of
        // the element stays unchanged.
        val x = size.width * progress.value
        drawRect(
            Brush.linearGradient(
                listOf(Color.Transparent, Color.White.copy(alpha = 0.25f), Color.Transparent),
                start = Offset(x - size.width / 2, 0f),
                end = Offset(x, size.height),
            ),
        )
    }
}
