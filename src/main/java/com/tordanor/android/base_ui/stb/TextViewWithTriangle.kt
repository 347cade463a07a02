/*
 * Text view that draws its text as usual and, on every draw, clears a reusable path and picks the
 * fill colour of a rounded-corner paint from the view state. All three constructors build the same
 * paint and path. The colour switches to the in-buttons text colour when the view is focused,
 * activated or selected, and to the main text colour otherwise.
 */
package com.tordanor.android.base_ui.stb

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import co.appmastery.karostream.R

class TextViewWithTriangle : AppCompatTextView {
    /**
     * Anti-aliased fill paint whose CornerPathEffect rounds path corners by the stb_4px_4dp
     * dimension, in pixels.
     */
    private val paintTriangle: Paint
    /**
     * Allocated once and reset in onDraw, so no new Path is created per frame.
     */
    private val trianglePath: Path

    /**
     * Each constructor repeats the same setup because the vals must be assigned in every
     * constructor that calls super directly.
     */
    constructor(context: Context) : super(context) {
        context.resources.getDimensionPixelSize(R.dimen.stb_10px_dp)
        context.resources.getDimensionPixelSize(R.dimen.stb_12px_dp)
        context.resources.getDimensionPixelSize(R.dimen.stb_15px_dp)
        context.resources.getDimensionPixelSize(R.dimen.stb_6px_6dp)
        // getDimensionPixelSize rounds the dimension to whole pixels before it becomes the corner
        // radius.
        val corners = context.resources.getDimensionPixelSize(R.dimen.stb_4px_4dp).toFloat()
        val cornerPathEffect = CornerPathEffect(corners)
        paintTriangle = Paint().apply {
            style = Paint.Style.FILL
            pathEffect = cornerPathEffect
            strokeJoin = Paint.Join.ROUND
            isAntiAlias = true
        }
        trianglePath = Path()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.resources.getDimensionPixelSize(R.dimen.stb_10px_dp)
        context.resources.getDimensionPixelSize(R.dimen.stb_12px_dp)
        context.resources.getDimensionPixelSize(R.dimen.stb_15px_dp)
        context.resources.getDimensionPixelSize(R.dimen.stb_6px_6dp)
        val corners = context.resources.getDimensionPixelSize(R.dimen.stb_4px_4dp).toFloat()
        val cornerPathEffect = CornerPathEffect(corners)
        paintTriangle = Paint().apply {
            style = Paint.Style.FILL
            pathEffect = cornerPathEffect
            strokeJoin = Paint.Join.ROUND
            isAntiAlias = true
        }
        trianglePath = Path()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        context.resources.getDimensionPixelSize(R.dimen.stb_10px_dp)
        context.resources.getDimensionPixelSize(R.dimen.stb_12px_dp)
        context.resources.getDimensionPixelSize(R.dimen.stb_15px_dp)
        context.resources.getDimensionPixelSize(R.dimen.stb_6px_6dp)
        val corners = context.resources.getDimensionPixelSize(R.dimen.stb_4px_4dp).toFloat()
        val cornerPathEffect = CornerPathEffect(corners)
        paintTriangle = Paint().apply {
            style = Paint.Style.FILL
            pathEffect = cornerPathEffect
            strokeJoin = Paint.Join.ROUND
            isAntiAlias = true
        }
        trianglePath = Path()
    }

    override fun onDraw(canvas: Canvas) {
        // super.onDraw draws the text first, so anything painted after it would appear on top.
        super.onDraw(canvas)
        trianglePath.reset()
        // Any of the three states counts as highlighted; the colour is resolved from the theme
        // again on every draw, so state changes show on the next invalidate.
        val isFocusedS = isFocused || isActivated || isSelected
        if (isFocusedS) {
            paintTriangle.color = getColorFromAttr(context, R.attr.tv_theme_in_buttons_text_color)
        } else {
            paintTriangle.color = getColorFromAttr(context, R.attr.tv_theme_main_text_color)
        }
    }
}
