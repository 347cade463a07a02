package com.tordanor.android.base_ui.compose.common

import com.tordanor.android.base_ui.compose.mobile.components.colors.AdditionalColors
import com.tordanor.android.base_ui.compose.mobile.components.colors.StaticGradients
import com.tordanor.android.base_ui.compose.stb.Accent
import com.tordanor.android.base_ui.compose.stb.Additional
import com.tordanor.android.base_ui.compose.stb.Background
import com.tordanor.android.base_ui.compose.stb.Border
import com.tordanor.android.base_ui.compose.stb.Surface
import com.tordanor.android.base_ui.compose.stb.TextAndIcons

/**
 * Supplies the STB colour palette, with one property per colour group. A caller reads colours
 * through whichever implementation it holds.
 */
interface StbFlavorColors {
    val accent: Accent

    val additional: Additional

    val background: Background

    val border: Border

    val extendedColors: AdditionalColors

    val gradients: StaticGradients

    val surface: Surface

    val textAndIcons: TextAndIcons
}
