@file:JvmName("AppColorsKt")

package com.tordanor.android.base_ui.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.tordanor.android.base_ui.compose.stb.LocalColors
import com.tordanor.android.base_ui.compose.stb.StbAppColors

/**
 * Each argument is 0xAARRGGBB. For example, 0xFF141414 matches the field name. All of these
 * colours use alpha FF.
 */
val color141414 = Color(0xFF141414)
val color111111 = Color(0xFF111111)
val colorB3B3B3 = Color(0xFFB3B3B3)
val color0D0D0D = Color(0xFF0D0D0D)
val colorFF5975 = Color(0xFFFF5975)
val colorFFBF59 = Color(0xFFFFBF59)
val colorFF7759 = Color(0xFFFF7759)
val color596EFF = Color(0xFF596EFF)
val color59C8FF = Color(0xFF59C8FF)
val colorFF59FF = Color(0xFFFF59FF)
val colorFF5995 = Color(0xFFFF5995)
val color9F59FF = Color(0xFF9F59FF)
val colorCA59FF = Color(0xFFCA59FF)
val colorFF5959 = Color(0xFFFF5959)

/**
 * The palette the nearest AppTheme provides.
 */
val appColors: StbAppColors
    @Composable
    @ReadOnlyComposable
    get() = LocalColors.current!!
