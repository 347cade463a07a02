/*
 * Builds ordered lists of content rows from the flags in AppConfigProvider.config. Each function
 * reads the flags at call time and returns a new list. It adds a fixed row constant for every
 * condition that holds, so the order of the if blocks is the order of the result. Nothing is kept
 * between calls, so a config change shows up on the next call.
 */
package com.tordanor.android.base_core.domain

/**
 * Returns the three rows that formTypesGoogleTv can produce, in the same order, without checking
 * any config flag.
 */
fun formAllTypesGoogleTv(): List<CustomData> {
    val resultList = ArrayList<CustomData>()

    resultList.add(systemTypeRecommendedMovies)
    resultList.add(systemTypeTvShowRecentlyUpdated)
    resultList.add(systemTypeMoviesLastAdded)

    return resultList
}

/**
 * Filters formAllTypesGoogleTv by config. For example, movies on, recommended rows off and tv
 * shows on gives TvShowRecentlyUpdated then MoviesLastAdded.
 */
fun formTypesGoogleTv(): List<CustomData> {
    val resultList = ArrayList<CustomData>()

    val recommendedEnable = AppConfigProvider.config.isRecommendedRowsEnable
    val moviesEnable = AppConfigProvider.config.isMoviesEnable
    val tvShowEnable = AppConfigProvider.config.isTvShowEnable
    val featuredEnable = AppConfigProvider.config.isFeaturedEnabled
    val tvEnable = AppConfigProvider.config.isTvEnable

    // Recommended movies need both the movies flag and the recommended rows flag.
    if (moviesEnable && recommendedEnable) {
        resultList.add(systemTypeRecommendedMovies)
    }
    if (tvShowEnable) {
        resultList.add(systemTypeTvShowRecentlyUpdated)
    }
    if (moviesEnable) {
        resultList.add(systemTypeMoviesLastAdded)
    }
    return resultList
}

/**
 * Each row constant appears in only one condition, so no row is added twice. With every flag off,
 * the result is empty.
 */
fun formOldRows(): List<CustomData> {
    val resultList = ArrayList<CustomData>()

    val recommendedChannelsEnable = AppConfigProvider.config.isRecommendedRowsEnable
    val moviesEnable = AppConfigProvider.config.isMoviesEnable
    val tvShowEnable = AppConfigProvider.config.isTvShowEnable
    val featuredEnable = AppConfigProvider.config.isFeaturedEnabled
    val tvEnable = AppConfigProvider.config.isTvEnable
    val partnersProgramEnabled = AppConfigProvider.config.isPartnersProgramEnabled
    val liveEventsEnable = AppConfigProvider.config.isLiveEventsEnable
    val versionMore2 = AppConfigProvider.config.isVersionMore2

    // Continue watching is added if either movies or tv shows are enabled.
    if (moviesEnable || tvShowEnable) {
        resultList.add(systemTypeVodContinueWatching)
    }

    if (moviesEnable && featuredEnable) {
        resultList.add(systemTypeMoviesFeatured)
    }
    if (moviesEnable && recommendedChannelsEnable) {
        resultList.add(systemTypeRecommendedMovies)
    }

    if (liveEventsEnable) {
        resultList.add(systemTypeBaseEvents)
    }

    if (tvShowEnable && featuredEnable) {
        resultList.add(systemTypeTvShowFeatured)
    }

    if (tvEnable && featuredEnable) {
        resultList.add(systemTypeTvFeatured)
    }
    if (tvEnable && recommendedChannelsEnable) {
        resultList.add(systemTypeRecommendedChannels)
    }

    if (partnersProgramEnabled) {
        resultList.add(systemTypePartners)
    }

    if (tvShowEnable) {
        resultList.add(systemTypeTvShowRecentlyUpdated)
    }

    if (tvEnable) {
        resultList.add(systemTypeTvRecently)
    }

    // Bundle rows are added only when isVersionMore2 is true, and each one also needs its own
    // content flag.
    if (versionMore2) {
        if (tvShowEnable) {
            resultList.add(systemTypeTvShowBundles)
        }
        if (moviesEnable) {
            resultList.add(systemTypeMoviesBundles)
        }
        if (tvEnable) {
            resultList.add(systemTypeTvBundles)
        }
    }

    if (tvEnable) {
        resultList.add(systemTypeTvFavorite)
    }
    if (moviesEnable) {
        resultList.add(systemTypeMoviesFavorite)
    }
    if (tvShowEnable) {
        resultList.add(systemTypeTvShowFavorite)
    }
    if (moviesEnable) {
        resultList.add(systemTypeMoviesLastAdded)
    }

    if (tvShowEnable) {
        resultList.add(systemTypeTvShowLastAdded)
    }
    return resultList
}

/**
 * Favorites come first, wrapped in CustomSourceType.CustomDataType, and purchased types follow.
 * For example, only tv enabled gives the TvFavorite wrapper then TvPurchasedType.
 */
fun formTypesMyList(): List<SourceDataType> {
    val listPage = arrayListOf<SourceDataType>()

    val moviesEnable = AppConfigProvider.config.isMoviesEnable
    val tvShowEnable = AppConfigProvider.config.isTvShowEnable
    val tvEnable = AppConfigProvider.config.isTvEnable
    val liveEventsEnable = AppConfigProvider.config.isLiveEventsEnable

    if (moviesEnable) {
        listPage.add(CustomSourceType.CustomDataType(systemTypeMoviesFavorite))
    }

    if (tvShowEnable) {
        listPage.add(CustomSourceType.CustomDataType(systemTypeTvShowFavorite))
    }

    if (tvEnable) {
        listPage.add(CustomSourceType.CustomDataType(systemTypeTvFavorite))
    }

    // Live events add a purchased entry here but have no favorites entry.
    if (liveEventsEnable) {
        listPage.add(SourceDataType.LiveEventsPurchasedType)
    }

    if (moviesEnable) {
        listPage.add(SourceDataType.MoviePurchasedType)
    }

    if (tvShowEnable) {
        listPage.add(SourceDataType.TvShowPurchasedType)
    }

    if (tvEnable) {
        listPage.add(SourceDataType.TvPurchasedType)
    }

    return listPage
}
