/*
 * Draws a layer's content first, then a rounded, brush-filled rectangle over it using multiply
 * blending.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class BottomCardOverlayDraw(
    private val rad: Float,
    private val gradient: Brush,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        with(scope) {
            // Content must be drawn first, because multiply darkens what is already drawn.
            drawContent()
            drawRoundRect(
                brush = gradient,
                cornerRadius = CornerRadius(rad, rad),
                blendMode = BlendMode.Multiply,
            )
        }
    }
}
