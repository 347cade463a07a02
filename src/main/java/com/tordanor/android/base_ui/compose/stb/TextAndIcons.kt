package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.graphics.Color

/**
 * Five colors for text and icons, in the order primary, secondary, tertiary, constantLight,
 * constantDark.
 */
data class TextAndIcons(
    val primary: Color,
    val secondary: Color,
    val tertiary: Color,
    val constantLight: Color,
    val constantDark: Color,
)
