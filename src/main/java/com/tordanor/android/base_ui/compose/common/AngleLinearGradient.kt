/*
 * Builds a Compose brush that draws a linear gradient at an arbitrary angle across whatever size
 * it is asked to fill. The constructor turns the given angle once into a normalized degree value
 * and its radian form. For each size, createShader derives the gradient line's half-length from
 * the box diagonal and lays the line symmetrically through the box center. equals and hashCode use
 * the normalized angle, so angles that differ by a multiple of 360 compare equal.
 */
package com.tordanor.android.base_ui.compose.common

import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class AngleLinearGradient(val colors: List<Color>, val stops: List<Float>? = null, angle: Float = 0f) : ShaderBrush() {
    private val angleInRadians: Float
    private val tileMode = TileMode.Clamp
    private val normalizedAngle: Float

    init {
        // Converts the angle into the [0, 360) range, measured from the vertical axis
        val offsetAngle = 90
        // The added 360 and second modulo undo Kotlin's negative remainders, e.g. angle 0 gives
        // 90, and angle 135 gives -45 % 360 = -45, then 315.
        val angleTo360: Float = ((offsetAngle - angle) % 360 + 360) % 360
        normalizedAngle = angleTo360
        angleInRadians = Math.toRadians(normalizedAngle.toDouble()).toFloat()
    }

    override fun createShader(size: Size): Shader {
        val diagonal = sqrt(size.width.toDouble().pow(2).toFloat() + size.height.toDouble().pow(2).toFloat())
        // This is the angle between the diagonal and the horizontal edge, e.g. pi/4 for a square
        // box.
        val diagonalAngle = acos(size.width / diagonal)
        // In the open second and fourth quadrants the angle is mirrored, so the projection onto
        // the diagonal is measured against the other diagonal; 90, 180 and 270 themselves take the
        // else branch.
        val angle = if ((normalizedAngle > 90f && normalizedAngle < 180f) || (normalizedAngle > 270f && normalizedAngle < 360.0f)) {
            PI.toFloat() - angleInRadians - diagonalAngle
        } else {
            angleInRadians - diagonalAngle
        }
        // Half length of the gradient line, so that it reaches the box corners at this angle
        val gradientLineLength = diagonal * abs(cos(angle)) / 2
        // Screen y grows downward, so from adds deltaY and to subtracts it, making a positive sine
        // run the gradient upward; in the example, deltaX 0 and deltaY 50 give from (50,100) and
        // to (50,0).
        val deltaX = gradientLineLength * cos(angleInRadians)
        val deltaY = gradientLineLength * sin(angleInRadians)
        return LinearGradientShader(
            colors = colors,
            from = size.center + Offset(-deltaX, deltaY),
            to = size.center + Offset(deltaX, -deltaY),
            tileMode = tileMode,
            colorStops = stops
        )
    }

    /**
     * Equality covers only the fields the shader depends on, so Compose can skip recreating an
     * identical brush.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AngleLinearGradient) return false

        if (colors != other.colors) return false
        if (stops != other.stops) return false
        if (normalizedAngle != other.normalizedAngle) return false
        if (tileMode != other.tileMode) return false

        return true
    }

    /**
     * It hashes the same four fields that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        var result = colors.hashCode()
        result = 31 * result + (stops?.hashCode() ?: 0)
        result = 31 * result + normalizedAngle.hashCode()
        result = 31 * result + tileMode.hashCode()
        return result
    }

    override fun toString(): String {
        return "AngleLinearGradient(colors=$colors, stops=$stops, angle=$normalizedAngle, tileMode=$tileMode)"
    }
}
