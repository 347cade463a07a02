package com.tordanor.android.base_core.domain

/**
 * How a row draws its cards: poster size, orientation and an optional background.
 */
data class Style(
    val posterSize: PosterSize,
    val posterOrientation: PosterOrientation,
    val background: CustomBackground? = null,
)

sealed class PosterSize {
    object S : PosterSize()
    object M : PosterSize()
    object L : PosterSize()
}

sealed class PosterOrientation {
    object Horizontal : PosterOrientation()
    object Vertical : PosterOrientation()
}

enum class GridPlacementStyle {
    DefaultStyle, KinopoiskStyle
}

fun getDefaultVodStyle(): Style = defaultVodStyle
