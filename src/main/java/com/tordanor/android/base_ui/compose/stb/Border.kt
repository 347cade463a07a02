package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.graphics.Color

/**
 * Parameters run primary, secondary, opacityLight20, opacityLight10, constantLight. All are Color,
 * so a swapped argument compiles silently.
 */
data class Border(
    val primary: Color,
    val secondary: Color,
    val opacityLight20: Color,
    val opacityLight10: Color,
    val constantLight: Color,
)
