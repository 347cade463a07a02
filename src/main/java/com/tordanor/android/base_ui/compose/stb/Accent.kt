/*
 * Holds three gradient values ranked primary, secondary and tertiary.
 */
package com.tordanor.android.base_ui.compose.stb

data class Accent(
    val primary: GradientValue,
    val secondary: GradientValue,
    val tertiary: GradientValue
)
