package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Fades the top edge of scrolled content into color over height, while the content is scrolled
 * away from its start.
 */
fun Modifier.topFadingEdge(color: Color, height: Dp, state: ScrollState): Modifier = drawWithContent {
    drawContent()
    if (state.value > 0) {
        drawRect(Brush.verticalGradient(listOf(color, Color.Transparent), 0f, height.toPx()))
    }
}

/**
 * Fades the bottom edge of scrolled content into color over height, while more content lies below.
 */
fun Modifier.bottomFadingEdge(color: Color, height: Dp, state: ScrollState): Modifier = drawWithContent {
    drawContent()
    if (state.value < state.maxValue) {
        drawRect(Brush.verticalGradient(listOf(Color.Transparent, color), size.height - height.toPx(), size.height))
    }
}
