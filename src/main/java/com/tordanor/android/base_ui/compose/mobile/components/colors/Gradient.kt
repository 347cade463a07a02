package com.tordanor.android.base_ui.compose.mobile.components.colors

import androidx.compose.ui.graphics.Color

/**
 * Colours with their stop positions, one value per colour.
 */
data class Gradient(
    val colors: List<Color>,
    val values: List<Float>,
)
