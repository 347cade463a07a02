/*
 * Pairs a start and end color with a preset gradient, and builds linear gradients at any angle
 * from that same color pair.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.graphics.Color
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient

data class GradientValue(
    val startColor: Color,
    val endColor: Color,
    val defaultValue: AngleLinearGradient,
    val grad90f: AngleLinearGradient = AngleLinearGradient(
        listOf(startColor, endColor),
        angle = 90f
    )
) {

    /**
     * Builds a new gradient from startColor to endColor at the given angle on each call. The
     * defaultValue argument plays no part in it.
     */
    fun changeDarkGradientDegree(degrees: Float) : AngleLinearGradient {
        return AngleLinearGradient(
            listOf(startColor, endColor),
            angle = degrees
        )
    }
}
