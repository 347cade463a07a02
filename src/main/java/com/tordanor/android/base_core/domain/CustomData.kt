/*
 * Holds one content row's id, titles, content kind, source resource, paging and refresh flags and
 * visual style. The last three fields default to values derived from earlier constructor
 * arguments, which Kotlin evaluates in order. A caller that passes them explicitly overrides the
 * derivation.
 */
package com.tordanor.android.base_core.domain

data class CustomData(
    override val id: Int,
    val title: String,
    val description: String = "",
    val contentType: CustomContentType,
    val resource: String = "",
    val paged: Boolean = false,
    val style: Style = Style(PosterSize.M, PosterOrientation.Horizontal, null),
    val refreshable: Boolean = false,
    val localizedTitleKey: String,
    // Large/medium posters or image/gradient backgrounds use the default grid, except for banners
    val placementStyle: GridPlacementStyle = when {
        (style.posterSize is PosterSize.L || style.posterSize is PosterSize.M || style.background?.type == BackgroundType.Image || style.background?.type == BackgroundType.GRADIENT) && contentType !is CustomContentType.Banner -> {
            // With the default style (PosterSize.M), a Vod row gets DefaultStyle, but a Banner row
            // with the same style gets KinopoiskStyle.
            GridPlacementStyle.DefaultStyle
        }

        else -> {
            GridPlacementStyle.KinopoiskStyle
        }
    },
    val isNeedHowToWatchButton: Boolean = (contentType == CustomContentType.TvBundle || contentType == CustomContentType.TvShowBundle || contentType == CustomContentType.VodBundle),
    val isFeaturedCrutch: Boolean = (localizedTitleKey == "movies_featured" || localizedTitleKey == "series_featured" || localizedTitleKey == "channel_featured")
) : BaseIdEntity
