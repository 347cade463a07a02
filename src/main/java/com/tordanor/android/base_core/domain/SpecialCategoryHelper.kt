/*
 * Builds the pseudo-categories that lists of channels, films and series show next to the server's
 * categories, each named through the dictionary in the current language. The same two looked-up
 * names ("ALL" and "Last Added") are reused for every content kind, so the matching categories
 * always carry the same text. Reading any property before initialize has run throws
 * UninitializedPropertyAccessException.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.dictionary.AppDictionary
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_show.BUNDLE_TV_SHOW_CATEGORY_ID
import com.tordanor.android.base_core.domain.tv_show.FEATURED_CAROUSELS_TV_SHOW_CATEGORY_ID
import com.tordanor.android.base_core.domain.tv_show.LAST_ADDED_TV_SHOW_CATEGORY_ID
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory

/**
 * The categories the app adds to the server's ones ("All", "Others", featured, recommended,
 * bundles, last added), named in the current language. initialize must run before they are read.
 */
object SpecialCategoryHelper {
    /**
     * Shared by allCategory, allMovieCategory and allTvShowCategory, so -1 means "All" for
     * channels, films and series alike.
     */
    const val ALL_CATEGORY_ID = -1
    const val OTHER_CATEGORY_ID = -3
    const val RECOMMENDED_CATEGORY_ID = -5
    /**
     * Alias of the tv_show constant; initialize also gives this id to lastAddedMovieCategory, so
     * films and series use one last-added id.
     */
    const val LATEST_TV_SHOW_CATEGORY_ID = LAST_ADDED_TV_SHOW_CATEGORY_ID

    /**
     * Each property has a private setter, so only initialize can assign it.
     */
    lateinit var allCategory: TvCategory
        private set
    lateinit var tvOtherCategory: TvCategory
        private set
    lateinit var recommendedTvCategory: TvCategory
        private set
    lateinit var tvFeaturedCategory: TvCategory
        private set
    lateinit var bundleTvCategory: TvCategory
        private set
    lateinit var allMovieCategory: MovieCategory
        private set
    lateinit var lastAddedMovieCategory: MovieCategory
        private set
    lateinit var allTvShowCategory: TvShowCategory
        private set
    lateinit var lastAddedTvShowCategory: TvShowCategory
        private set

    /**
     * Looks up the shared names once and builds all nine objects. A second call assigns new
     * objects; code still holding the earlier ones keeps those.
     */
    fun initialize(dictionary: AppDictionary, engine: I18nEngine) {
        val all = dictionary.getStringFromRes(engine, "ALL")
        val lastAdded = dictionary.getStringFromRes(engine, "Last Added")
        allCategory = TvCategory(ALL_CATEGORY_ID, name = all)
        tvOtherCategory = TvCategory(OTHER_CATEGORY_ID, name = dictionary.getStringFromRes(engine, "Others"))
        recommendedTvCategory = TvCategory(RECOMMENDED_CATEGORY_ID, name = dictionary.getStringFromRes(engine, "Live Channels You May Like"))
        // The featured and bundle channel categories take their ids from tv_show constants, not
        // from the negative ids above.
        tvFeaturedCategory = TvCategory(FEATURED_CAROUSELS_TV_SHOW_CATEGORY_ID, name = dictionary.getStringFromRes(engine, "Featured TV Channels"))
        bundleTvCategory = TvCategory(BUNDLE_TV_SHOW_CATEGORY_ID, name = dictionary.getStringFromRes(engine, "TV Channels Extras"))
        allMovieCategory = MovieCategory(name = all, id = ALL_CATEGORY_ID)
        // The film category uses the TV-show last-added id (see LATEST_TV_SHOW_CATEGORY_ID).
        lastAddedMovieCategory = MovieCategory(name = lastAdded, id = LAST_ADDED_TV_SHOW_CATEGORY_ID)
        allTvShowCategory = TvShowCategory(name = all, id = ALL_CATEGORY_ID)
        lastAddedTvShowCategory = TvShowCategory(name = lastAdded, id = LAST_ADDED_TV_SHOW_CATEGORY_ID)
    }
}
