package com.tordanor.android.base_core.domain

/**
 * The app's themes; CUSTOM_THEME takes the operator's appearance data (ThemeItem).
 */
enum class AppTheme {
    ATB_DARK_THEME,
    ATB_SUNSET_SAPPHIRE_THEME,
    MOBILE_DARK_DEFAULT_THEME,
    MOBILE_LIGHT_DEFAULT_THEME,
    CUSTOM_THEME,
}

fun AppTheme?.isDarkTheme(): Boolean = this == AppTheme.ATB_DARK_THEME || this == AppTheme.MOBILE_DARK_DEFAULT_THEME

/**
 * The theme in use, with the operator's appearance when it is the custom one.
 */
data class ThemeItem(val appearanceData: AppearanceData?, val appTheme: AppTheme)
