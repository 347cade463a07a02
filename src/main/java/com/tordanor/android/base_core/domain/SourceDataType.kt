/*
 * Defines a closed set of content-source kinds, each fixing a numeric type id, a fallback display
 * name, a poster style, whether it is refreshable, the content it yields and its grid placement.
 * Every kind except the stub is a singleton object. Code can branch exhaustively over the sealed
 * hierarchy and compare kinds by identity.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.CustomContentType.LiveEvent
import com.tordanor.android.base_core.domain.CustomContentType.Mixed
import com.tordanor.android.base_core.domain.CustomContentType.Stub
import com.tordanor.android.base_core.domain.CustomContentType.TvChannel
import com.tordanor.android.base_core.domain.CustomContentType.TvShow
import com.tordanor.android.base_core.domain.CustomContentType.Unconfined
import com.tordanor.android.base_core.domain.CustomContentType.Vod
import com.tordanor.android.base_core.domain.GridPlacementStyle.DefaultStyle
import com.tordanor.android.base_core.domain.GridPlacementStyle.KinopoiskStyle
import com.tordanor.android.base_core.domain.PosterOrientation.Vertical
import com.tordanor.android.base_core.domain.PosterSize.S

/**
 * The properties are fixed per kind at construction. Description is left at its empty default by
 * every kind here, and every kind passes an empty localizedTitleKey.
 */
sealed class SourceDataType(
    open val typeId: Int,
    open val defaultName: String,
    open val style: Style,
    val refreshable: Boolean,
    val description: String = "",
    open val contentType: CustomContentType,
    val placementStyle: GridPlacementStyle,
    open val localizedTitleKey: String,
) {

    /**
     * DefaultType, CategoryType and TvBaseCategoryType all use the default name "ALL", so only
     * typeId (0, 17, 23) or the object itself tells them apart.
     */
    object DefaultType : SourceDataType(0, "ALL", defaultVodStyle, false, contentType = Mixed, placementStyle = KinopoiskStyle, localizedTitleKey = "")
    object CategoryType : SourceDataType(17, "ALL", defaultVodStyle, false, contentType = Unconfined, placementStyle = DefaultStyle, localizedTitleKey = "")
    object FeaturedTvType : SourceDataType(18, "Featured TV Channels", defaultTvStyle, false, contentType = TvChannel, placementStyle = DefaultStyle, localizedTitleKey = "")
    object FeaturedMoviesType : SourceDataType(19, "Featured Movies", defaultVodStyle, false, contentType = Vod, placementStyle = DefaultStyle, localizedTitleKey = "")
    object FeaturedTvShowType : SourceDataType(20, "Featured TV Shows", defaultVodStyle, false, contentType = TvShow, placementStyle = DefaultStyle, localizedTitleKey = "")
    object TvBaseCategoryType : SourceDataType(23, "ALL", defaultVodStyle, false, contentType = TvChannel, placementStyle = DefaultStyle, localizedTitleKey = "")

    /**
     * Refreshable is true exactly for the kinds whose default name says Rented or Purchased,
     * across TV channels, TV shows, movies and live events. Ids are unique but not in declaration
     * order.
     */
    object TvRentedType : SourceDataType(28, "Rented TV Channels", defaultTvStyle, true, contentType = TvChannel, placementStyle = DefaultStyle, localizedTitleKey = "")
    object TvPurchasedType : SourceDataType(29, "Purchased TV Channels", defaultTvStyle, true, contentType = TvChannel, placementStyle = DefaultStyle, localizedTitleKey = "")

    object TvShowRentedType : SourceDataType(24, "Rented TV Shows", defaultVodStyle, true, contentType = TvShow, placementStyle = DefaultStyle, localizedTitleKey = "")
    object TvShowPurchasedType : SourceDataType(25, "Purchased TV Shows", defaultVodStyle, true, contentType = TvShow, placementStyle = DefaultStyle, localizedTitleKey = "")
    /**
     * KinopoiskStyle placement is used only here and by DefaultType, MoviesLastAddedType and
     * LiveEventsBaseType.
     */
    object TvShowLastAddedType : SourceDataType(7, "Last added TV Shows", defaultVodStyle, false, contentType = TvShow, placementStyle = KinopoiskStyle, localizedTitleKey = "")

    object MovieRentedType : SourceDataType(26, "Rented Movies", defaultVodStyle, true, contentType = Vod, placementStyle = DefaultStyle, localizedTitleKey = "")
    object MoviePurchasedType : SourceDataType(27, "Purchased Movies", defaultVodStyle, true, contentType = Vod, placementStyle = DefaultStyle, localizedTitleKey = "")
    object MoviesLastAddedType : SourceDataType(9, "Last Added Movies", defaultVodStyle, false, contentType = Vod, placementStyle = KinopoiskStyle, localizedTitleKey = "")

    /**
     * StubType is a data class so each instance can carry its own style, defaulting to Style(S,
     * Vertical). Two stubs with equal styles compare equal. Its id of -10 is the only negative
     * one.
     */
    data class StubType(override val style: Style = Style(S, Vertical)) : SourceDataType(-10, "", style, false, contentType = Stub, placementStyle = DefaultStyle, localizedTitleKey = "")

    object LiveEventsPurchasedType : SourceDataType(30, "Purchased Live Events", defaultVodStyle, true, contentType = LiveEvent, placementStyle = DefaultStyle, localizedTitleKey = "")
    /**
     * LiveEventsBaseType is the only live-event kind placed with KinopoiskStyle.
     */
    object LiveEventsBaseType : SourceDataType(31, "Rented Live Events", defaultVodStyle, true, contentType = LiveEvent, placementStyle = KinopoiskStyle, localizedTitleKey = "")
}
