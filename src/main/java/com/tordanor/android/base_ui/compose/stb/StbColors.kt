/*
 * Builds the STB color set from flavor colors and exposes it through a composition local that is
 * null until provided. Also parses color strings into Compose colors.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

import com.tordanor.android.base_ui.compose.common.StbFlavorColors

val LocalColors = compositionLocalOf<StbAppColors?> { null }

private val stbGray = Color(0xFFB3B3B3)

/**
 * Copies each flavor color group into StbAppColors, in constructor order.
 */
fun formStbDarkTheme(flavorColors: StbFlavorColors): StbAppColors {
    return StbAppColors(
        flavorColors.accent,
        flavorColors.background,
        flavorColors.textAndIcons,
        flavorColors.border,
        flavorColors.surface,
        flavorColors.additional,
        flavorColors.gradients,
        flavorColors.extendedColors
    )
}

/**
 * Any exception thrown while parsing, including a rejected string, yields null instead of
 * propagating.
 */
fun getColorFromString(colorCode: String?): Color? {
    return try {
        Color(android.graphics.Color.parseColor(colorCode.toString()))
    } catch (e: Exception) {
        null
    }
}
