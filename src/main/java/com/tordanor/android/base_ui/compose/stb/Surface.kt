package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.graphics.Color

/**
 * Eleven colors. The order differs from the names' grouping: opacityDark60 and opacityDark80 come
 * before opacityDark50, which is last. All are Color, so a swapped argument compiles silently.
 */
data class Surface(
    val dark: Color,
    val dark1: Color,
    val dark2: Color,
    val dark3: Color,
    val constantLight: Color,
    val opacityLight10: Color,
    val opacityLight20: Color,
    val opacityLight60: Color,
    val opacityDark60: Color,
    val opacityDark80: Color,
    val opacityDark50: Color,
)
