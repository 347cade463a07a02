/*
 * Groups the app's colors into accent, background, text-and-icon, border, surface and additional
 * groups, plus static gradients and extended colors.
 */
package com.tordanor.android.base_ui.compose.stb

import com.tordanor.android.base_ui.compose.mobile.components.colors.AdditionalColors
import com.tordanor.android.base_ui.compose.mobile.components.colors.StaticGradients

data class StbAppColors(
    val accent: Accent,
    val background: Background,
    val textAndIcons: TextAndIcons,
    val border: Border,
    val surface: Surface,
    val additional: Additional,
    val gradients: StaticGradients,
    val extendedColors: AdditionalColors,
)
