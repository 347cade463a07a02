package com.tordanor.android.base_core.domain

/**
 * The operator's own look, from the server: accent (main, additional) and background styles.
 */
data class AppearanceData(
    val mainStyle: CustomBackground?,
    val additionalStyle: CustomBackground?,
    val backgroundStyle: CustomBackground?,
)

/**
 * A colour, a gradient (configuration) or an image background.
 */
data class CustomBackground(
    val type: BackgroundType,
    val color: String? = null,
    val configuration: Configuration? = null,
    val image: String? = null,
)

enum class BackgroundType {
    Color, GRADIENT, Image, Unset
}

/**
 * A gradient: its colour stops and angle in degrees.
 */
data class Configuration(val colors: List<GradientColor>, val angle: Int? = null)

data class GradientColor(val color: String)
