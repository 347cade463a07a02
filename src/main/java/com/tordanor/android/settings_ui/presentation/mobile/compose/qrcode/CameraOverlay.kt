/*
 * Custom View that fills everything outside a centered rounded square with an overlay color and
 * strokes white rounded corner brackets around that square. onSizeChanged rebuilds both paths from
 * the view size, onDraw only draws them, and setOverlayColor changes the mask color and asks for a
 * redraw.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose.qrcode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import co.appmastery.karostream.R

class CameraOverlay : View {
    private val paint = Paint()
    /**
     * Rounded square filled with inverse winding, so filling it covers the area outside the
     * square.
     */
    private val path = Path()
    private val pathAim = Path()
    private val paintAim = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        color = Color.White.toArgb()
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Side of the cutout square; radius rounds its corners and sizes the brackets, and aimDelta is
     * how far the brackets reach outside the square.
     */
    private val side = context.resources.getDimension(R.dimen.qr_screen_size)
    private val radius = context.resources.getDimension(R.dimen.margin_16px_16dp)
    private val aimDelta = context.resources.getDimension(R.dimen.margin_10px_10dp)

    init {
        paintAim.apply {
            strokeWidth = context.resources.getDimension(R.dimen.margin_3dp)
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The mask is drawn first, so the brackets stay visible on top of it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
        canvas.drawPath(pathAim, paintAim)
    }

    /**
     * Example: w=1080, h=1920 and side=600 give arcRect (240, 660, 840, 1260), centered in the
     * view.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val centerX = w / 2f
        val centerY = h / 2f

        val arcRect = RectF(
            centerX - (side / 2),
            centerY - (side / 2),
            (side / 2) + centerX,
            (side / 2) + centerY
        )

        path.reset()
        pathAim.reset()
        path.addRoundRect(arcRect, radius, radius, Path.Direction.CW)
        // INVERSE_WINDING fills outside the rounded rect, leaving the cutout transparent.
        path.fillType = Path.FillType.INVERSE_WINDING

        // Each corner box runs from aimDelta outside the cutout edge to radius*2 inside it; with
        // radius 16 and aimDelta 10 the top-left box is (230, 650, 272, 692).
        val topLeftAimRect = RectF(
            arcRect.left - aimDelta,
            arcRect.top - aimDelta,
            arcRect.left + radius * 2,
            arcRect.top + radius * 2
        )

        val topRightAimRect = RectF(
            arcRect.right - radius * 2,
            arcRect.top - aimDelta,
            arcRect.right + aimDelta,
            arcRect.top + radius * 2
        )

        val bottomLeftAimRect = RectF(
            arcRect.left - aimDelta,
            arcRect.bottom - radius * 2,
            arcRect.left + radius * 2,
            arcRect.bottom+ aimDelta
        )

        val bottomRightAimRect = RectF(
            arcRect.right - radius * 2,
            arcRect.bottom - radius * 2,
            arcRect.right + aimDelta,
            arcRect.bottom + aimDelta
        )

        pathAim.apply {
            // Top-left bracket: leftward along the top, an arc from 270 to 180 degrees, then down
            // the left side.
            moveTo(topLeftAimRect.left + radius * 2 + aimDelta, topLeftAimRect.top)
            lineTo(topLeftAimRect.left + radius + aimDelta, topLeftAimRect.top)
            arcTo(topLeftAimRect, 270f, -90f)
            lineTo(topLeftAimRect.left, topLeftAimRect.bottom)
            // Top-right bracket: rightward along the top, an arc from 270 to 360 degrees, then
            // down the right side.
            moveTo(topRightAimRect.left, topRightAimRect.top)
            lineTo(topRightAimRect.left + radius, topRightAimRect.top)
            arcTo(topRightAimRect, 270f, 90f)
            lineTo(topRightAimRect.right, topRightAimRect.bottom)
            // Bottom-left bracket: down the left side, an arc from 180 to 90 degrees, then right
            // along the bottom.
            moveTo(bottomLeftAimRect.left, bottomLeftAimRect.top)
            lineTo(bottomLeftAimRect.left, bottomLeftAimRect.top + radius)
            arcTo(bottomLeftAimRect, 180f, -90f)
            lineTo(bottomLeftAimRect.left + radius * 2 + aimDelta, bottomLeftAimRect.bottom)
            // Bottom-right bracket: along the bottom, an arc from 90 to 0 degrees, then up the
            // right side.
            moveTo(bottomRightAimRect.left, bottomRightAimRect.bottom)
            lineTo(bottomRightAimRect.left + radius, bottomRightAimRect.bottom)
            arcTo(bottomRightAimRect, 90f, -90f)
            lineTo(bottomRightAimRect.right, bottomRightAimRect.top)
        }
    }

    /**
     * Until this is called the mask paint keeps its default color.
     */
    fun setOverlayColor(color: Color) {
        paint.color = color.toArgb()
        invalidate()
    }
}
