/*
 * Adds a modifier that paints a shape's outline behind the content with a framework Paint. The
 * outline is blurred by a BlurMaskFilter when blur is above zero and shifted by the offsets. The
 * outline is rebuilt on each draw from the current size and layout direction.
 */
package com.tordanor.android.base_ui.compose

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A blurred shadow of the shape in the color, drawn behind the content and moved by the offsets.
 */
fun Modifier.dropShadow(
    shape: Shape,
    color: Color,
    blur: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
): Modifier = drawBehind {
    val outline = shape.createOutline(size, layoutDirection, this)
    val paint = Paint()
    paint.asFrameworkPaint().apply {
        this.color = color.toArgb()
        // At 0 dp no mask filter is set, so the shadow is a sharp copy of the shape.
        if (blur.toPx() > 0f) maskFilter = BlurMaskFilter(blur.toPx(), BlurMaskFilter.Blur.NORMAL)
    }
    drawIntoCanvas { canvas ->
        canvas.save()
        canvas.translate(offsetX.toPx(), offsetY.toPx())
        canvas.drawOutline(outline, paint)
        canvas.restore()
    }
}
