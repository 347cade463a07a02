/*
 * Declares an asynchronous contract for movie, TV show, season, episode and bundle data. Every
 * member except updateTvShowEpisodeItem and clearTvShowsStorage is a suspend function, so callers
 * must run it in a coroutine. Most results come wrapped in DataResult, and paged lists in Content.
 * Single-item lookups return a bare nullable value instead.
 */
package com.tordanor.android.vod_core

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.domain.vod.VodProgressDto

/**
 * Movies and TV shows repository; the members are the ones its implementation overrides.
 */
interface VodRepository {

    /**
     * Input and output share the MovieCategory type; getTvShowsCategories has the same shape for
     * TV shows.
     */
    suspend fun getMovieCategoryList(preOrderItems: List<MovieCategory>): DataResult<List<MovieCategory>>

    /**
     * A null result is the only sign of a missing movie, since no DataResult carries an error;
     * getTvShowSingleItem follows the same rule.
     */
    suspend fun getMovieSingleItem(movieId: Int): Movie?

    suspend fun updateSingleMovie(movie: Movie): DataResult<Movie>

    suspend fun getTvShowSingleItem(tvShowId: Int): TvShow?

    suspend fun updateSingleMovieById(movieId: Int): DataResult<Movie>

    /**
     * Updates come in pairs, one taking the object and one taking only its id, and both return the
     * item in DataResult.
     */
    suspend fun updateSingleTvShow(tvShow: TvShow): DataResult<TvShow>

    /**
     * Unlike the other ById updates, this also needs a CustomBundleType and returns a BundleItem.
     */
    suspend fun updateSingleBundleById(bundleId: Int, item: CustomSourceType.CustomBundleType): DataResult<BundleItem>

    suspend fun updateSingleTvShowById(tvShowId: Int): DataResult<TvShow>

    /**
     * getCustomTvShowData takes the same CustomData and BaseRequestModel pair for TV shows.
     */
    suspend fun getCustomMovieData(customData: CustomData, requestModel: BaseRequestModel): DataResult<Content<Movie>>

    suspend fun getFeaturedCarouselsTvShow(): DataResult<Content<TvShow>>

    /**
     * Callers that give only page, count and category get an empty search and the category list.
     */
    suspend fun getMovieList(
        page: Int,
        count: String,
        categoryId: Int,
        searchData: SearchData = SearchData(null),
        isOwnList: Boolean = false
    ): DataResult<Content<Movie>>

    suspend fun getCustomTvShowData(customData: CustomData, requestModel: BaseRequestModel): DataResult<Content<TvShow>>

    /**
     * Returns Any?, so the contract fixes no result type and callers must check what comes back.
     * The three content calls that follow it do the same.
     */
    suspend fun getMovieContent(page: Int, requestCount: Int, type: SourceDataType): Any?

    suspend fun getMovieZeroPageContent(itemPerPage: Int, type: SourceDataType, isItemClickAction: Boolean): Any?

    suspend fun getTvShowContent(requestModel: TvShowRequestModel, type: SourceDataType): Any?

    suspend fun getTvShowZeroPageContent(itemPerPage: Int, type: SourceDataType, isItemClickAction: Boolean): Any?

    suspend fun isParentCategoryEmptyTvShows(type: CustomSourceType.CustomSubCategoryType): Boolean

    /**
     * Takes both requestCount and itemsCount; getBundleContentForTvShows uses the same four-int
     * shape.
     */
    suspend fun getBundleContentForMovies(page: Int, requestCount: Int, bundleId: Int, itemsCount: Int): DataResult<Content<Movie>>

    suspend fun getBundleContentForTvShows(page: Int, requestCount: Int, bundleId: Int, itemsCount: Int): DataResult<Content<TvShow>>

    /**
     * Two flags choose the slice: movies versus bundles, and purchased items only or not.
     */
    suspend fun getLibraryItemsForMovies(page: Int, requestCount: Int, requestForMovieNotBundle: Boolean, forPurchasedItems: Boolean): DataResult<Content<Movie>>

    /**
     * seasonId is nullable here and in the other episode calls, so null is accepted. Season calls
     * require a season id.
     */
    suspend fun updateSingleTvShowEpisode(episode: TvShowEpisode, tvShowId: Int, seasonId: Int?): DataResult<TvShowEpisode>

    suspend fun updateSingleTvShowEpisodeById(episodeId: Int, tvShowId: Int, seasonId: Int?): DataResult<TvShowEpisode>

    suspend fun updateSingleTvShowSeason(season: TvShowSeason, tvShowId: Int): DataResult<TvShowSeason>

    suspend fun updateSingleTvShowSeasonById(seasonId: Int, tvShowId: Int): DataResult<TvShowSeason>

    /**
     * Returns nothing and does not suspend, so the caller gets no outcome. progress and isWatched
     * may each be null.
     */
    fun updateTvShowEpisodeItem(tvShowId: Int, episode: TvShowEpisode, progress: VodProgressDto?, isWatched: Boolean?)

    suspend fun getLibraryItemsForTvShows(page: Int, requestCount: Int, requestForTvShowsNotBundles: Boolean, forPurchasedItems: Boolean): DataResult<Content<TvShow>>

    /**
     * Takes the same TvShowRequestModel type that the season and episode lists take.
     */
    suspend fun getTvShows(tvShowRequestModel: TvShowRequestModel): DataResult<Content<TvShow>>

    suspend fun getTvShowsCategories(preOrderItems: List<TvShowCategory>): DataResult<List<TvShowCategory>>

    suspend fun getTvShowSeasons(tvShowId: Int, requestModel: TvShowRequestModel): DataResult<Content<TvShowSeason>>

    suspend fun getTvShowEpisodes(tvShowId: Int, requestModel: TvShowRequestModel, seasonId: Int?): DataResult<Content<TvShowEpisode>>

    /**
     * A missing season yields null.
     */
    suspend fun getTvShowSeasonSingle(tvShowId: Int, seasonId: Int): TvShowSeason?

    suspend fun getTvShowEpisodeSingle(showId: Int, episodeId: Int, seasonId: Int?): TvShowEpisode?

    suspend fun addRemoveToFavoriteTvShow(tvShowId: Int, favorite: Boolean): DataResult<Unit>

    /**
     * Takes an extra skipNetwork flag that the TV show favourite call lacks. The Unit payload
     * means only success or failure comes back.
     */
    suspend fun addRemoveFavoritesWatchedStateMovie(movieId: Int, favorite: Boolean, skipNetwork: Boolean): DataResult<Unit>

    fun clearTvShowsStorage()

    /**
     * Both main-screen type lists come back as plain lists, with no DataResult to carry a failure
     * state.
     */
    suspend fun getTypesForMoviesMainScreen(): List<CustomSourceType>

    suspend fun getTypesForTvShowsMainScreen(): List<CustomSourceType>
}
