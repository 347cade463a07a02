/*
 * Holds one dark gradient and two constant colors.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.graphics.Color

data class Background(
    val dark: GradientValue,
    val constantDark: Color,
    val constantPlayer: Color
)
