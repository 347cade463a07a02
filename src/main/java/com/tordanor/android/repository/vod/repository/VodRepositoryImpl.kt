/*
 * Serves movie and TV show listings, categories, seasons and episodes to the video screens,
 * reading from the network data source and keeping in-memory caches keyed by category id, page,
 * request-model hash or request-model text. Read methods check a cache first, call the API on a
 * miss and store the successful result. Update methods refetch one item and copy its purchase,
 * price and free state into every cached copy, including the entities held in the featured
 * carousel repository's features map, so objects already on screen change in place. The
 * main-screen row lists are built once and reused, while the TV show category cache lasts a day
 * and, once it expires, all TV show storage is wiped before refetching. Favorite toggles change
 * cached objects before the network request is sent.
 */
package com.tordanor.android.repository.vod.repository

import com.tordanor.android.base_core.SubCategoryItem
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.emptyContent
import com.tordanor.android.base_core.domain.vod.VodCategory
import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.generateMovieBundleCustomType
import com.tordanor.android.base_core.domain.generateTvShowBundleCustomType
import com.tordanor.android.base_core.domain.getCategoryFromTypeMovie
import com.tordanor.android.base_core.domain.getCategoryFromTypeTvShow
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.media.BannersType
import com.tordanor.android.base_core.domain.media.FeaturedCarouselType
import com.tordanor.android.base_core.domain.media.getBannerTypeByName
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.systemTypeMoviesBundles
import com.tordanor.android.base_core.domain.systemTypeMoviesFeatured
import com.tordanor.android.base_core.domain.systemTypeRecommendedMovies
import com.tordanor.android.base_core.domain.systemTypeTvShowBundles
import com.tordanor.android.base_core.domain.systemTypeTvShowFeatured
import com.tordanor.android.base_core.domain.systemTypeTvShowRecentlyUpdated
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.domain.tv_show.formDefaultZeroPageRequestModel
import com.tordanor.android.base_core.domain.validateSeeAllItem
import com.tordanor.android.base_core.domain.vod.VodProgressDto
import com.tordanor.android.data_db.db.vod.VodDbSourceImpl
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import com.tordanor.android.vod_core.VodRepository
import java.util.concurrent.CopyOnWriteArrayList

import com.tordanor.android.repository.ofEntities

/**
 * Every cache is a plain field on this instance and hands out its Content objects by reference, so
 * the purchase, favorite and progress updates below mutate items inside cached pages instead of
 * replacing entries. The carousel repository supplies both featured data and the features map
 * those updates also walk.
 */
class VodRepositoryImpl(
    val netDataSource: VodNetDataSource,
    val dbDataSource: VodDbSourceImpl,
    val sharedPreferences: SharedPreferencesGet,
    val featuredCarouselsRepositoryImpl: CarouselsRepositoryImpl,
    val bundleRepository: BundleRepository
) : VodRepository {

    /**
     * Last successful movie category list, with the caller's pre-order items already at its front;
     * returned as is while it is fresh.
     */
    val movieCategoriesCache: ArrayList<MovieCategory> = ArrayList()
    /**
     * Epoch milliseconds of the last successful category fetch; 0 makes the one-day check in
     * getMovieCategoryList fail, so the next call always goes to the network.
     */
    var lastUpdateTimeForMovieCategory: Long = 0L
    /**
     * Outer key is either a category id from getMovieList or customData.hashCode() from
     * getCustomMovieData, both kinds sharing this one map; inner key is the page number.
     */
    val movieCache = LinkedHashMap<Int, MutableMap<Int, Content<Movie>>>()
    /**
     * Built once by getTypesForMoviesMainScreen; an empty list means it has not been built yet,
     * and clearTvShowsStorage does not reset it.
     */
    var movieTypes: List<CustomSourceType> = emptyList()
    /**
     * Built once by getTypesForTvShowsMainScreen and emptied again by clearTvShowsStorage.
     */
    var tvShowTypes: List<CustomSourceType> = emptyList()

    /**
     * One page of shows per key, where the key is a TvShowRequestModel's hashCode;
     * getCustomTvShowData builds such a model with the custom data hash in the category slot, so
     * both methods store into the same map.
     */
    val tvShowStorage = LinkedHashMap<Int, Content<TvShow>>()
    /**
     * This live list is what callers receive on a cache hit, so a later clear and addAll changes
     * its contents; being copy-on-write, an iteration already running keeps its earlier snapshot.
     */
    val tvShowsCategoriesCache = CopyOnWriteArrayList<TvShowCategory>()
    /**
     * Season pages keyed first by show id, then by the request model's toString().
     */
    val tvShowSeasonStorage = LinkedHashMap<Int, MutableMap<String, Content<TvShowSeason>>>()
    /**
     * Episode pages keyed first by show id, then by the request model text followed by the season
     * id, which becomes "null" when no season is given.
     */
    val tvShowEpisodesStorage = LinkedHashMap<Int, MutableMap<String, Content<TvShowEpisode>>>()
    /**
     * Epoch milliseconds of the last successful TV show category fetch; reset to 0 by
     * clearTvShowsStorage to force a refetch.
     */
    var lastUpdateTimeForTvShowCategory: Long = 0L

    /**
     * Fetches when more than a day has passed since the last success: for a stamp T, a call at
     * T+86400000 still uses the cache and one at T+86400001 refetches. While fresh, the cached
     * list is returned and preOrderItems is ignored. A failed fetch leaves cache and timestamp
     * untouched, so the next call tries again.
     */
    override suspend fun getMovieCategoryList(preOrderItems: List<MovieCategory>): DataResult<List<MovieCategory>> {
        // categories are cached for one day
        return if (lastUpdateTimeForMovieCategory + 86400000L < System.currentTimeMillis()) {
            val result = netDataSource.api.getMovieCategoryList()
            if (result.requestStatus == RequestStatus.SUCCESS) {
                // The cast needs the API to return a non-null mutable list so items can be
                // inserted into it.
                val list = result.data as MutableList<MovieCategory>
                // Inserting at index 0 keeps the pre-order items ahead of the server list in their
                // given order, for example [All] followed by [Drama, Comedy].
                list.addAll(0, preOrderItems)
                result.data?.let {
                    // The cache is replaced, not merged, so categories the server no longer sends
                    // disappear.
                    movieCategoriesCache.clear()
                    movieCategoriesCache.addAll(it)
                    // The timestamp moves only on success, which is what makes the one-day window
                    // start from the last good fetch.
                    lastUpdateTimeForMovieCategory = System.currentTimeMillis()
                }
            }
            // Returns the same result object whose list now also holds the pre-order items.
            result
        } else DataResult(RequestStatus.SUCCESS, movieCategoriesCache)
    }

    /**
     * Not cached; gives null whenever the response carries no data.
     */
    override suspend fun getMovieSingleItem(movieId: Int): Movie? {
        return netDataSource.api.getSingleMovieById(movieId).data
    }

    /**
     * Refetches the movie by id and, only when the server reports purchase info, writes it onto
     * the passed movie and pushes the fetched movie's free flag, price settings and purchase info
     * into every cached copy. On success the passed movie is returned, not the fetched one; on
     * failure the data is null.
     */
    override suspend fun updateSingleMovie(movie: Movie): DataResult<Movie> {
        val resultNetworkAsync = netDataSource.api.getSingleMovieById(movie.id)
        return if (resultNetworkAsync.requestStatus == RequestStatus.SUCCESS) {
            val purchaseInfo = resultNetworkAsync.data?.purchaseInfo
            if (purchaseInfo != null) {
                movie.purchaseInfo = purchaseInfo
                resultNetworkAsync.data?.let {
                    updateMoviePurchasedData(it)
                }
            }
            DataResult(resultNetworkAsync.requestStatus, movie)
        } else {
            DataResult(resultNetworkAsync.requestStatus, null)
        }
    }

    /**
     * Not cached; gives null whenever the response carries no data.
     */
    override suspend fun getTvShowSingleItem(tvShowId: Int): TvShow? {
        return netDataSource.api.getSingleTvShowById(tvShowId).data
    }

    /**
     * Same refresh as updateSingleMovie, but returns the freshly fetched movie instead of a
     * caller's instance.
     */
    override suspend fun updateSingleMovieById(movieId: Int): DataResult<Movie> {
        val updateResult = netDataSource.api.getSingleMovieById(movieId)
        return if (updateResult.requestStatus == RequestStatus.SUCCESS) {
            if (updateResult.data?.purchaseInfo != null) {
                updateResult.data?.let {
                    updateMoviePurchasedData(it)
                }
            }
            DataResult(updateResult.requestStatus, updateResult.data)
        } else {
            DataResult(updateResult.requestStatus, null)
        }
    }

    /**
     * Unlike updateSingleMovie, the passed show is returned even when the request fails, paired
     * with the failure status; it is changed only when the server sent purchase info.
     */
    override suspend fun updateSingleTvShow(tvShow: TvShow): DataResult<TvShow> {
        val resultNetworkAsync = netDataSource.api.getSingleTvShowById(tvShow.id)
        if (resultNetworkAsync.requestStatus == RequestStatus.SUCCESS) {
            val purchaseInfo = resultNetworkAsync.data?.purchaseInfo
            if (purchaseInfo != null) {
                tvShow.purchaseInfo = purchaseInfo
                resultNetworkAsync.data?.let {
                    // Besides cached show pages and the carousel, this also pushes the info down
                    // to the show's cached seasons or episodes.
                    updateTvShowPurchasedData(it)
                }
            }
        }
        return DataResult(resultNetworkAsync.requestStatus, tvShow)
    }

    /**
     * Delegates the refresh to the bundle repository, then, if the bundle came back with purchase
     * info, stamps that info on every cached movie or show whose id the bundle lists and on
     * matching carousel entities. Content types other than the two bundle kinds change nothing,
     * and the bundle result is returned untouched.
     */
    override suspend fun updateSingleBundleById(bundleId: Int, item: CustomSourceType.CustomBundleType): DataResult<BundleItem> {
        val updateResult = bundleRepository.updateSingleBundleById(bundleId, item)
        updateResult.data?.purchaseInfo?.let { purchaseInfo ->
            when (item.customData.contentType) {
                is CustomContentType.VodBundle -> {
                    val itemsIds = updateResult.data?.vodIds
                    if (itemsIds != null && itemsIds.isNotEmpty()) {
                        // Walks every category and every page in the movie cache, so the cost
                        // grows with how much has been browsed.
                        movieCache.forEach {
                            it.value.forEach {
                                it.value.content?.let { listMovies ->
                                    listMovies.filter { switchItem -> itemsIds.contains(switchItem.id) }.forEach { movie ->
                                        movie.purchaseInfo = purchaseInfo
                                    }
                                }
                            }
                        }
                        // Carousel entries are matched by their entity id and changed only when
                        // the entity really is a Movie.
                        featuredCarouselsRepositoryImpl.features[FeaturedCarouselType.VOD]?.filter { it -> itemsIds.contains(it.baseNameEntity?.id) }
                            ?.forEach { it ->
                                (it.baseNameEntity as? Movie)?.let {
                                    it.purchaseInfo = purchaseInfo
                                }
                            }
                    }
                }

                is CustomContentType.TvShowBundle -> {
                    val itemsIds = updateResult.data?.tvShowIds
                    if (itemsIds != null && itemsIds.isNotEmpty()) {
                        // Each matching show also passes the info on to its cached seasons or
                        // episodes, so episode lists opened later show the new state without
                        // refetching.
                        tvShowStorage.forEach {
                            it.value.content?.filter { switchItem -> itemsIds.contains(switchItem.id) }?.forEach { tvShow ->
                                tvShow.purchaseInfo = purchaseInfo
                                // A null isWithSeason counts as false and goes to the episode
                                // path, which with a null season updates every cached episode page
                                // of the show.
                                if (tvShow.isWithSeason == true) {
                                    updateTvShowPurchasedSeasons(tvShow.id, purchaseInfo)
                                } else {
                                    updateTvShowPurchasedEpisodes(tvShow.id, purchaseInfo, null)
                                }
                            }
                        }
                        featuredCarouselsRepositoryImpl.features[FeaturedCarouselType.TV_SHOW]?.filter { it -> itemsIds.contains(it.baseNameEntity?.id) }
                            ?.forEach { it ->
                                (it.baseNameEntity as? TvShow)?.let {
                                    it.purchaseInfo = purchaseInfo
                                }
                            }
                    }
                }

                else -> {}
            }
        }
        return updateResult
    }

    /**
     * Returns the network result unchanged; caches are touched only when it succeeded and carried
     * purchase info.
     */
    override suspend fun updateSingleTvShowById(tvShowId: Int): DataResult<TvShow> {
        val updateResult = netDataSource.api.getSingleTvShowById(tvShowId)
        if (updateResult.requestStatus == RequestStatus.SUCCESS) {
            if (updateResult.data?.purchaseInfo != null) {

                updateResult.data?.let {
                    updateTvShowPurchasedData(it)
                }
            }
        }
        return updateResult
    }

    /**
     * Pages are cached under customData.hashCode() and the page number. Refreshable custom data is
     * never written, so each call for it goes to the network, while non-refreshable data is
     * fetched once per page.
     */
    override suspend fun getCustomMovieData(
        customData: CustomData,
        requestModel: BaseRequestModel
    ): DataResult<Content<Movie>> {
        // A cache hit returns without any network call, whatever the refreshable flag says.
        movieCache[customData.hashCode()]?.get(requestModel.page)?.let {
            return DataResult.success(it)
        }
        val result = netDataSource.api.getCustomMoviesData(customData, requestModel)

        if (!customData.refreshable) {
            if (result.requestStatus == RequestStatus.SUCCESS && result.data != null) {
                if (movieCache[customData.hashCode()] != null) {
                    // The existing page map for this key is extended rather than replaced, keeping
                    // earlier pages.
                    movieCache[customData.hashCode()]!![requestModel.page] = result.data!!
                } else {
                    // The first page stored for this key creates its inner map.
                    movieCache[customData.hashCode()] = mutableMapOf<Int, Content<Movie>>().apply {
                        result.data?.let {
                            this[requestModel.page] = it
                        }
                    }
                }
            }
        }

        return result
    }

    /**
     * Turns the TV show featured carousel into one final page whose element counts equal the list
     * size. A null carousel result is reported as SUCCESS with null data, and a failed one keeps
     * its status with null data.
     */
    override suspend fun getFeaturedCarouselsTvShow(): DataResult<Content<TvShow>> {
        val lData =
            featuredCarouselsRepositoryImpl.getCustomDataFeatured(systemTypeTvShowFeatured)
        if (lData?.requestStatus == RequestStatus.SUCCESS) {
            // Content that is not a list of shows becomes an empty page rather than an error.
            val list = (lData.data?.content as? List<TvShow>) ?: emptyList()
            return DataResult(
                lData.requestStatus, Content(
                    0, list.size, totalPages = 1, last = true, content = list,
                    totalElements = list.size
                )
            )
        }
        return DataResult(lData?.requestStatus ?: RequestStatus.SUCCESS, null)
    }

    /**
     * Search text or an own-list request bypasses the cache in both directions. Otherwise pages
     * are cached per category and page, and category id -2 is served from the movie featured
     * carousel instead of the movie page endpoint.
     */
    override suspend fun getMovieList(
        page: Int,
        count: String,
        categoryId: Int,
        searchData: SearchData,
        isOwnList: Boolean
    ): DataResult<Content<Movie>> {

        if (searchData.searchString?.isNotEmpty() == true || isOwnList) {
            return netDataSource.api.getMoviePage("$page", count, "$categoryId", searchData, isOwnList, false)
        }

        // Cache hit: no network call and always a SUCCESS status.
        movieCache[categoryId]?.get(page)?.let {
            return DataResult(
                RequestStatus.SUCCESS, it
            )
        }

        // Only this branch calls the page endpoint; the -2 branch reshapes carousel data into a
        // single page.
        val dataResult: DataResult<Content<Movie>> = if (categoryId != -2) {
            netDataSource.api.getMoviePage("$page", count, "$categoryId", searchData, false, false)
        } else {
            featuredCarouselsRepositoryImpl.getCustomDataFeatured(systemTypeMoviesFeatured)
                .buildMovieListResult()
        }

        // Stored only for a success with data; a failed featured load arrives as SUCCESS with null
        // data from buildMovieListResult, so it is not cached and the next call retries.
        if (dataResult.requestStatus == RequestStatus.SUCCESS && dataResult.data != null) {
            if (movieCache[categoryId] != null) {
                movieCache[categoryId]!![page] = dataResult.data!!
            } else {
                movieCache[categoryId] = mutableMapOf<Int, Content<Movie>>().apply {
                    dataResult.data?.let {
                        this[page] = it
                    }
                }
            }
        }

        return dataResult
    }

    /**
     * Wraps whatever the carousel returned as one final page of movies; for 7 movies the page has
     * 7 elements, one total page and last set. A null receiver or any non-success status yields
     * SUCCESS with null data.
     */
    private fun DataResult<*>?.buildMovieListResult(): DataResult<Content<Movie>> {
        return if (this != null && requestStatus == RequestStatus.SUCCESS) {
            val list =
                (data as? Content<*>)?.content as? List<Movie>
                    ?: emptyList<Movie>()
            DataResult(
                requestStatus, Content(
                    0, list.size, totalPages = 1, last = true, content = list,
                    totalElements = list.size, numberOfElements = list.size
                )
            )
        } else {
            DataResult<Content<Movie>>(RequestStatus.SUCCESS, null)
        }
    }

    /**
     * The storage key is the hashCode of a request model built from the page, the count, an empty
     * search, an empty sort and the custom data's hash, so two calls differing in any of these are
     * cached separately. Refreshable data is read from the cache but never written.
     */
    override suspend fun getCustomTvShowData(
        customData: CustomData,
        requestModel: BaseRequestModel
    ): DataResult<Content<TvShow>> {
        val bModel = TvShowRequestModel(
            requestModel.page,
            requestModel.count,
            SearchData(null), TvShowSort("", ""),
            customData.hashCode()
        )

        val content = tvShowStorage[bModel.hashCode()]
        if (content != null) {
            return DataResult(RequestStatus.SUCCESS, content)
        }

        val result = netDataSource.api.getTvShowsDataByRow(customData, requestModel)
        if (result.requestStatus == RequestStatus.SUCCESS) {
            if (!customData.refreshable) {
                // A success is expected to carry data here; the result is stored as is.
                this.tvShowStorage[bModel.hashCode()] = result.data!!
            }
        }

        return result
    }

    /**
     * Chooses the loader for one page of a movie row by source type; the conditions are tried in
     * order, so the first match wins. The return type is Any? because the branches yield results
     * of different types.
     */
    override suspend fun getMovieContent(
        page: Int, requestCount: Int, type: SourceDataType
    ): Any? {
        return when {
            // A bundle type without a bundle item asks for bundle id 0 with 0 items.
            type is CustomSourceType.CustomBundleType -> {
                getBundleContentForMovies(
                    page, requestCount,
                    type.bundleItem?.id ?: 0,
                    type.bundleItem?.contentQuantity ?: 0
                )
            }
            type is CustomSourceType.CustomCategoryType -> {
                getMovieList(page, "$requestCount", type.category.id)
            }
            type is CustomSourceType.CustomDataType -> {
                // Featured-flagged custom data is read from the carousel repository and converted
                // with ofEntities; everything else goes through the custom data page cache.
                if (type.customData.isFeaturedCrutch) {
                    featuredCarouselsRepositoryImpl.getCustomDataFeatured(type.customData).ofEntities()
                } else {
                    getCustomMovieData(type.customData, BaseRequestModel(page, requestCount))
                }

            }
            // Both library calls ask for movies rather than bundles; the last argument selects
            // purchased (true) versus rented (false) items.
            type == SourceDataType.MovieRentedType -> {
                getLibraryItemsForMovies(page, requestCount, true, false)
            }
            type == SourceDataType.MoviePurchasedType -> {
                getLibraryItemsForMovies(page, requestCount, true, true)
            }
            // Banners of a VOD category or subcategory type list that category's movies through
            // the page cache, using the banner content's id as category id. A banner whose content
            // is itself a Movie gives a one-item page, and any other banner gives an empty final
            // page.
            type is CustomSourceType.CustomBannerType -> {
                val bannerType = getBannerTypeByName(type.bannerItem?.contentType)
                val actualContent = type.bannerItem?.content
                if ((bannerType == BannersType.VOD_CATEGORY || bannerType == BannersType.VOD_SUBCATEGORY)
                    && type.bannerItem != null && actualContent != null
                ) {
                    getMovieList(page, "$requestCount", actualContent.id)
                } else if (actualContent is Movie) {
                    DataResult.success(
                        Content(
                            totalElements = 1, last = true,
                            content = listOf(
                                actualContent
                            ), numberOfElements = 1
                        )
                    )
                } else {
                    DataResult.success(
                        Content(
                            totalElements = 0, last = true,
                            content = emptyList<Movie>(), numberOfElements = 0
                        )
                    )
                }
            }
            // Search rows list the category derived from the type; with non-empty search text
            // getMovieList skips the cache.
            type is CustomSourceType.CustomSearchType -> {
                getMovieList(
                    page, "$requestCount",
                    type.getCategoryFromTypeMovie().id, type.searchData
                )
            }
            else -> {
                // Any other type is resolved to a category by getCategoryFromTypeMovie and loaded
                // through the page cache.
                getMovieList(
                    page, "$requestCount",
                    type.getCategoryFromTypeMovie().id
                )
            }
        }
    }

    /**
     * Loads page 0 of a movie row, sized itemPerPage, then passes every branch's result through
     * validateSeeAllItem together with the type and the click flag. Subcategory rows are built
     * from the category's own data without a network call, and unmatched types give emptyContent.
     */
    override suspend fun getMovieZeroPageContent(
        itemPerPage: Int,
        type: SourceDataType,
        isItemClickAction: Boolean
    ): DataResult<Content<out BaseNameEntity>> {
        val result = when (type) {
            is CustomSourceType.CustomBundleType -> {
                // Bundle rows list the bundles themselves from the bundle repository, not the
                // movies inside one bundle.
                bundleRepository.getCustomBundlesData(type.customData, BaseRequestModel(0, itemPerPage), false)
            }

            is CustomSourceType.CustomDataType -> {
                if (type.customData.isFeaturedCrutch) {
                    featuredCarouselsRepositoryImpl.getCustomDataFeatured(type.customData).ofEntities()
                } else {
                    getCustomMovieData(type.customData, BaseRequestModel(0, itemPerPage))
                }
            }

            SourceDataType.MovieRentedType -> {
                getLibraryItemsForMovies(0, itemPerPage, true, false)
            }

            SourceDataType.MoviePurchasedType -> {
                getLibraryItemsForMovies(0, itemPerPage, true, true)
            }

            is CustomSourceType.CustomSearchType -> {
                getMovieList(
                    0, "$itemPerPage", type.getCategoryFromTypeMovie().id,
                    type.searchData
                )
            }

            is CustomSourceType.CustomCategoryType -> {
                getMovieList(0, "$itemPerPage", type.category.id)
            }

            is CustomSourceType.CustomSubCategoryType -> {
                // Each subcategory becomes a category row whose parent is this subcategory type,
                // with small vertical posters; a category that is not a VodCategory leaves the
                // content null.
                val list = (type.category as? VodCategory)?.subCategories?.filterIsInstance<BaseCategory>()?.map {
                    val l = CustomSourceType.CustomCategoryType(
                        type,
                        it,
                        CustomContentType.Category,
                        Style(
                            PosterSize.S,
                            PosterOrientation.Vertical
                        )
                    )
                    SubCategoryItem(l, it.id, it.name)
                }
                val restrict = (list?.size ?: 0) <= itemPerPage
                DataResult.success(
                    Content(
                        last = true,
                        content = list
                    )
                )
            }

            else -> {
                // Types with no loader get an empty page instead of an error.
                DataResult.success(emptyContent)
            }
        }

        return validateSeeAllItem(result, type, isItemClickAction)
    }

    /**
     * Chooses the loader for one page of a TV show row by source type, trying conditions in order.
     * Everything unmatched, including category id -2 for the featured carousel, is handled by
     * getTvShows with the caller's request model.
     */
    override suspend fun getTvShowContent(
        requestModel: TvShowRequestModel, type: SourceDataType
    ): Any? {
        return when {
            type is CustomSourceType.CustomBundleType -> {
                getBundleContentForTvShows(
                    requestModel.page,
                    requestModel.count, type.bundleItem?.id ?: 0, type.bundleItem?.contentQuantity ?: 0
                )
            }
            type is CustomSourceType.CustomDataType -> {
                if (type.customData.isFeaturedCrutch) {
                    featuredCarouselsRepositoryImpl.getCustomDataFeatured(type.customData).ofEntities()
                } else {
                    getCustomTvShowData(
                        type.customData, BaseRequestModel(
                            requestModel.page,
                            requestModel.count
                        )
                    )
                }
            }
            // A TV show category or subcategory banner loads that category with the search derived
            // from the type and the caller's sort; a banner holding a TvShow becomes a one-item
            // page, and any other banner an empty final page.
            type is CustomSourceType.CustomBannerType -> {
                val bannerType = getBannerTypeByName(type.bannerItem?.contentType)
                val actualContent = type.bannerItem?.content
                if ((bannerType == BannersType.TV_SHOW_CATEGORY || bannerType == BannersType.TV_SHOW_SUBCATEGORY)
                    && type.bannerItem != null && actualContent != null
                ) {
                    getTvShows(
                        TvShowRequestModel(
                            requestModel.page,
                            requestModel.count, type.getSearchForType(), requestModel.sort,
                            actualContent.id
                        )
                    )
                } else if (actualContent is TvShow) {
                    DataResult.success(
                        Content(
                            totalElements = 1, last = true,
                            content = listOf(
                                actualContent
                            ), numberOfElements = 1
                        )
                    )
                } else {
                    DataResult.success(
                        Content(
                            totalElements = 0, last = true,
                            content = emptyList<TvShow>(), numberOfElements = 0
                        )
                    )
                }
            }

            // Library calls ask for shows rather than bundles; the last argument selects purchased
            // (true) versus rented (false).
            type == SourceDataType.TvShowRentedType -> {
                getLibraryItemsForTvShows(requestModel.page, requestModel.count, true, false)
            }
            type == SourceDataType.TvShowPurchasedType -> {
                getLibraryItemsForTvShows(requestModel.page, requestModel.count, true, true)
            }
            else -> {
                getTvShows(requestModel)
            }
        }
    }

    /**
     * Loads page 0 of a TV show row and passes the result through validateSeeAllItem. Category and
     * search rows use the default zero-page request model, subcategory rows are built locally with
     * small horizontal posters, and any other type yields an empty final page of shows.
     */
    override suspend fun getTvShowZeroPageContent(
        itemPerPage: Int, type: SourceDataType, isItemClickAction: Boolean
    ): DataResult<Content<out BaseNameEntity>> {
        val result = when (type) {
            is CustomSourceType.CustomBundleType -> {
                bundleRepository.getCustomBundlesData(type.customData, BaseRequestModel(0, itemPerPage), false)
            }

            is CustomSourceType.CustomDataType -> {
                if (type.customData.isFeaturedCrutch) {
                    featuredCarouselsRepositoryImpl.getCustomDataFeatured(type.customData).ofEntities()
                } else {
                    getCustomTvShowData(type.customData, BaseRequestModel(0, itemPerPage))
                }
            }

            SourceDataType.TvShowRentedType -> {
                getLibraryItemsForTvShows(0, itemPerPage, true, false)
            }

            SourceDataType.TvShowPurchasedType -> {
                getLibraryItemsForTvShows(0, itemPerPage, true, true)
            }

            is CustomSourceType.CustomCategoryType -> {
                val req = formDefaultZeroPageRequestModel(
                    type.category.id, SearchData(""), itemPerPage
                )
                getTvShows(req)
            }

            is CustomSourceType.CustomSearchType -> {
                val req = formDefaultZeroPageRequestModel(
                    type.getCategoryFromTypeTvShow().id,
                    type.searchData, itemPerPage
                )
                getTvShows(req)
            }

            is CustomSourceType.CustomSubCategoryType -> {
                val list = (type.category as? VodCategory)?.subCategories?.filterIsInstance<BaseCategory>()?.map {
                    val l = CustomSourceType.CustomCategoryType(
                        type,
                        it,
                        CustomContentType.Category, Style(
                            PosterSize.S,
                            PosterOrientation.Horizontal
                        )
                    )
                    SubCategoryItem(l, it.id, it.name)
                }
                val restrict = (list?.size ?: 0) <= itemPerPage
                DataResult.success(
                    Content(
                        last = true,
                        content = list
                    )
                )
            }
            else -> {
                DataResult.success(
                    Content(
                        last = true,
                        content = emptyList<TvShow>()
                    )
                )
            }
        }

        return validateSeeAllItem(result, type, isItemClickAction)
    }

    /**
     * Asks for a single show on page 0 of the category; null or empty content, or any exception
     * from the request, counts as empty. The page lands in tvShowStorage through getTvShows, so
     * repeated checks for the same category are served from the cache.
     */
    override suspend fun isParentCategoryEmptyTvShows(type: CustomSourceType.CustomSubCategoryType): Boolean {
        val reqModel = formDefaultZeroPageRequestModel(
            type.category.id, SearchData(""), 1
        )
        return try {
            val data = getTvShows(reqModel).data

            data?.content.isNullOrEmpty()
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Fetches one page of a bundle's movies and copies each movie's purchase state into the movie
     * cache and the carousel; the page itself is not cached. A failure returns its status with
     * null data.
     */
    override suspend fun getBundleContentForMovies(
        page: Int,
        requestCount: Int,
        bundleId: Int,
        itemsCount: Int
    ): DataResult<Content<Movie>> {
        val prBundleContentItemsData = netDataSource.api.getBundleContentForMovies(page, requestCount, bundleId, itemsCount)

        return if (prBundleContentItemsData.requestStatus == RequestStatus.SUCCESS) {
            val listIds = prBundleContentItemsData.data?.content?.map { it.id }
            prBundleContentItemsData.data?.content?.forEach {
                updateMoviePurchasedData(it)
            }
            DataResult(
                prBundleContentItemsData.requestStatus, prBundleContentItemsData.data
            )
        } else {
            DataResult(
                prBundleContentItemsData.requestStatus, null
            )
        }
    }

    /**
     * Same as the movie version, but each show's update also reaches its cached seasons or
     * episodes when the show has purchase info.
     */
    override suspend fun getBundleContentForTvShows(
        page: Int, requestCount: Int, bundleId: Int, itemsCount: Int
    ): DataResult<Content<TvShow>> {
        val prBundleContentItemsData = netDataSource.api.getBundleContentItemsForTvShow(page, requestCount, bundleId, itemsCount)

        return if (prBundleContentItemsData.requestStatus == RequestStatus.SUCCESS) {
            val listIds = prBundleContentItemsData.data?.content?.map { it.id }
            prBundleContentItemsData.data?.content?.forEach {
                updateTvShowPurchasedData(it)
            }
            DataResult(
                prBundleContentItemsData.requestStatus, prBundleContentItemsData.data
            )
        } else {
            DataResult(
                prBundleContentItemsData.requestStatus, null
            )
        }
    }

    /**
     * The library page is not cached, but every movie in it refreshes the matching cached copies
     * so rows elsewhere show the current purchase state.
     */
    override suspend fun getLibraryItemsForMovies(
        page: Int, requestCount: Int, requestForMovieNotBundle: Boolean,
        forPurchasedItems: Boolean
    ): DataResult<Content<Movie>> {
        val result = netDataSource.api.getLibraryItemsForMovies(page, requestCount, requestForMovieNotBundle, forPurchasedItems)
        return if (result.requestStatus == RequestStatus.SUCCESS) {
            result.data?.content?.forEach { updateMoviePurchasedData(it) }
            DataResult(result.requestStatus, result.data)
        } else {
            DataResult(result.requestStatus, null)
        }
    }

    /**
     * Only the passed episode object changes, and only when the response carries purchase info;
     * the episode is returned with the response status even when the request failed.
     */
    override suspend fun updateSingleTvShowEpisode(
        episode: TvShowEpisode, tvShowId: Int, seasonId: Int?
    ): DataResult<TvShowEpisode> {
        val updateResult = netDataSource.api.getSingleTvShowEpisodeById(episode.id, tvShowId, seasonId)
        updateResult.data?.purchaseInfo?.let { purchaseInfo ->
            episode.purchaseInfo = purchaseInfo
        }
        return DataResult(updateResult.requestStatus, episode)
    }

    /**
     * The response's purchase info, null included, is written to the first cached page of this
     * show that contains the episode; the method returns there, so later pages are not visited.
     * With nothing cached, the response is returned unchanged.
     */
    override suspend fun updateSingleTvShowEpisodeById(
        episodeId: Int, tvShowId: Int, seasonId: Int?
    ): DataResult<TvShowEpisode> {
        val updateResult = netDataSource.api.getSingleTvShowEpisodeById(episodeId, tvShowId, seasonId)
        val purchaseInfo = updateResult.data?.purchaseInfo
        tvShowEpisodesStorage[tvShowId]?.forEach {
            it.value.content?.find { it.id == episodeId }?.let {
                it.purchaseInfo = purchaseInfo
                return DataResult(updateResult.requestStatus, updateResult.data)
            }
        }
        return DataResult(updateResult.requestStatus, updateResult.data)
    }

    /**
     * A season that comes back with purchase info updates the passed season and every cached
     * episode page whose key contains the season id.
     */
    override suspend fun updateSingleTvShowSeason(
        season: TvShowSeason,
        tvShowId: Int
    ): DataResult<TvShowSeason> {
        val updateResult = netDataSource.api.getSingleTvShowSeasonById(season.id, tvShowId)
        updateResult.data?.purchaseInfo?.let { purchaseInfo ->
            season.purchaseInfo = purchaseInfo
            updateTvShowPurchasedEpisodes(tvShowId, purchaseInfo, season.id)
        }
        return DataResult(updateResult.requestStatus, season)
    }

    /**
     * Unlike the episode variant, every cached season page of the show is visited, so each copy of
     * the season gets the info, and the episodes follow. Nothing is changed when the response has
     * no purchase info.
     */
    override suspend fun updateSingleTvShowSeasonById(
        seasonId: Int,
        tvShowId: Int
    ): DataResult<TvShowSeason> {
        val updateResult = netDataSource.api.getSingleTvShowSeasonById(seasonId, tvShowId)
        updateResult.data?.purchaseInfo?.let { purchaseInfo ->
            tvShowSeasonStorage[tvShowId]?.forEach {
                it.value.content?.find { it.id == seasonId }?.let {
                    it.purchaseInfo = purchaseInfo

                }
            }
            updateTvShowPurchasedEpisodes(tvShowId, purchaseInfo, seasonId)
        }
        return updateResult
    }

    /**
     * Applies playback state to every cached copy of the episode across the show's pages. A null
     * progress leaves duration, position and watched time alone, and a null isWatched leaves the
     * watched flag alone.
     */
    override fun updateTvShowEpisodeItem(
        tvShowId: Int,
        episode: TvShowEpisode,
        progress: VodProgressDto?,
        isWatched: Boolean?
    ) {
        tvShowEpisodesStorage[tvShowId]?.forEach {
            it.value.content?.find { item -> item.id == episode.id }?.let { item ->
                if (progress != null) {
                    item.videoDuration = progress.duration
                    // A finished episode restarts from the beginning: with isWatched true and a
                    // progress position of 120000 the stored position becomes 0.
                    item.latestPosition = if (isWatched == true) 0L else progress.position
                    item.watchedTime = progress.time
                }
                if (isWatched != null) {
                    item.watched = isWatched
                }
            }
        }
    }

    /**
     * The library page is not cached, but every show in it refreshes the cached copies and their
     * seasons or episodes.
     */
    override suspend fun getLibraryItemsForTvShows(
        page: Int, requestCount: Int, requestForTvShowsNotBundles: Boolean,
        forPurchasedItems: Boolean
    ): DataResult<Content<TvShow>> {
        val result = netDataSource.api.getLibraryItemsForTvShows(
            page, requestCount, requestForTvShowsNotBundles,
            forPurchasedItems
        )
        return if (result.requestStatus == RequestStatus.SUCCESS) {
            result.data?.content?.forEach {
                updateTvShowPurchasedData(it)
            }
            DataResult(result.requestStatus, result.data)
        } else {
            DataResult(result.requestStatus, null)
        }
    }

    /**
     * A global search with non-empty text always goes to the network and is never stored. Category
     * id -2 returns the featured carousel page. Everything else, including a non-global search, is
     * cached under the request model's hashCode and stored on every success.
     */
    override suspend fun getTvShows(tvShowRequestModel: TvShowRequestModel): DataResult<Content<TvShow>> {
        if (tvShowRequestModel.searchData.isGlobalSearch &&
            tvShowRequestModel.searchData.searchString?.isNotEmpty() == true
        ) {
            return netDataSource.api.getTvShows(tvShowRequestModel)
        }

        if (-2 == tvShowRequestModel.categoryId) return getFeaturedCarouselsTvShow()

        val content = tvShowStorage[tvShowRequestModel.hashCode()]
        if (content != null) {
            return DataResult(RequestStatus.SUCCESS, content)
        }

        val result = netDataSource.api.getTvShows(tvShowRequestModel)
        if (result.requestStatus == RequestStatus.SUCCESS) {
            this.tvShowStorage[tvShowRequestModel.hashCode()] = result.data!!
        }

        return result
    }

    /**
     * Refetches after a day, and before doing so wipes all TV show pages, seasons, episodes and
     * the built row list. On success the pre-order items go first and the timestamp is updated; on
     * failure only the pre-order items are cached and returned as a success without updating the
     * timestamp, so the next call tries the network again.
     */
    override suspend fun getTvShowsCategories(preOrderItems: List<TvShowCategory>): DataResult<List<TvShowCategory>> {
        // categories are cached for one day
        if (lastUpdateTimeForTvShowCategory + 86400000L < System.currentTimeMillis()) {
            clearTvShowsStorage()
            return netDataSource.api.getTvShowsCategories().apply {
                if (requestStatus == RequestStatus.SUCCESS) {
                    // The cast needs the API to return a non-null mutable list so the pre-order
                    // items can be inserted at its front.
                    val list = this.data as MutableList<TvShowCategory>
                    list.addAll(0, preOrderItems)
                    this.data?.let { saveTvShowCategoriesCache(it, true) }
                } else {
                    saveTvShowCategoriesCache(preOrderItems, false)
                    // This return leaves the whole method from inside apply, replacing the failed
                    // result with the pre-order list.
                    return DataResult(RequestStatus.SUCCESS, preOrderItems)
                }
            }

        } else return DataResult(RequestStatus.SUCCESS, tvShowsCategoriesCache)
    }

    /**
     * Season pages are keyed by show id and the request model's text, so two models that print the
     * same share a page. Successful results are stored with no expiry until clearTvShowsStorage.
     */
    override suspend fun getTvShowSeasons(
        tvShowId: Int,
        requestModel: TvShowRequestModel
    ): DataResult<Content<TvShowSeason>> {
        val content = tvShowSeasonStorage[tvShowId]?.get(requestModel.toString())
        if (content != null) return DataResult(RequestStatus.SUCCESS, content)
        val result = netDataSource.api.getTvShowsSeasons(tvShowId, requestModel)
        if (result.requestStatus == RequestStatus.SUCCESS) {
            if (tvShowSeasonStorage[tvShowId] == null) {
                tvShowSeasonStorage[tvShowId] = mutableMapOf<String, Content<TvShowSeason>>().apply {
                    this[requestModel.toString()] = result.data!!
                }
            } else tvShowSeasonStorage[tvShowId]!!.put(requestModel.toString(), result.data!!)
        }
        return result
    }

    /**
     * A null season id calls the all-episodes endpoint and caches under a key ending in "null"; a
     * season id uses the per-season endpoint and a key ending in that id, the suffix that
     * updateTvShowPurchasedEpisodes filters on.
     */
    override suspend fun getTvShowEpisodes(
        tvShowId: Int,
        requestModel: TvShowRequestModel,
        seasonId: Int?
    ): DataResult<Content<TvShowEpisode>> {
        val content = tvShowEpisodesStorage[tvShowId]?.get("$requestModel$seasonId")
        if (content != null) return DataResult(RequestStatus.SUCCESS, content)
        val result =
            if (seasonId == null) netDataSource.api.getTvShowEpisodes(
                requestModel,
                tvShowId
            ) else netDataSource.api.getTvShowEpisodesForSeason(requestModel, tvShowId, seasonId)
        if (result.requestStatus == RequestStatus.SUCCESS) {
            if (tvShowEpisodesStorage[tvShowId] == null) {
                tvShowEpisodesStorage[tvShowId] = mutableMapOf<String, Content<TvShowEpisode>>().apply {
                    this["$requestModel$seasonId"] = result.data!!
                }
            } else tvShowEpisodesStorage[tvShowId]!!.put("$requestModel$seasonId", result.data!!)
        }
        return result
    }

    /**
     * Not cached; gives null whenever the response carries no data.
     */
    override suspend fun getTvShowSeasonSingle(tvShowId: Int, seasonId: Int): TvShowSeason? {
        return netDataSource.api.getTvShowSeasonById(tvShowId, seasonId).data
    }

    /**
     * Not cached; the API receives show id, season id and episode id in that order, which differs
     * from this method's parameter order.
     */
    override suspend fun getTvShowEpisodeSingle(
        showId: Int,
        episodeId: Int,
        seasonId: Int?
    ): TvShowEpisode? {
        return netDataSource.api.getTvShowEpisodeById(showId, seasonId, episodeId).data
    }

    /**
     * Cached show pages and the TV show carousel entity are changed before the request is sent and
     * are not restored if it fails; only the first match on each cached page is changed. The
     * returned result keeps only the request status.
     */
    override suspend fun addRemoveToFavoriteTvShow(tvShowId: Int, favorite: Boolean): DataResult<Unit> {
        tvShowStorage.values.forEach { it ->
            it.content?.find {
                it.id == tvShowId
            }?.let {
                it.isFavorite = favorite
            }
        }

        featuredCarouselsRepositoryImpl.features[FeaturedCarouselType.TV_SHOW]
            ?.find { it.baseNameEntity?.id == tvShowId }?.let {
                (it.baseNameEntity as? TvShow)?.isFavorite = favorite
            }

        return netDataSource.api.addRemoveFavoritesStateTvShow(tvShowId, favorite).let { DataResult(it.requestStatus, Unit) }
    }

    /**
     * Updates the first match on every cached movie page and the VOD carousel entity first; with
     * skipNetwork true it then reports success without any request, leaving only the local change.
     */
    override suspend fun addRemoveFavoritesWatchedStateMovie(
        movieId: Int,
        favorite: Boolean,
        skipNetwork: Boolean
    ): DataResult<Unit> {
        movieCache.values.forEach { it ->
            it.values.forEach {
                it.content?.find { it.id == movieId }?.isFavorite = favorite
            }
        }

        featuredCarouselsRepositoryImpl.features[FeaturedCarouselType.VOD]?.find { it.baseNameEntity?.id == movieId }?.let {
            (it.baseNameEntity as? Movie)?.isFavorite = favorite
        }
        return if (skipNetwork) DataResult.success(Unit)
        else netDataSource.api.addRemoveFavoritesWatchedStateMovie(movieId, favorite, null).let { DataResult(it.requestStatus, Unit) }
    }

    /**
     * Resets only TV show state; the zeroed timestamp forces the next getTvShowsCategories call to
     * refetch, and movie caches are left as they are.
     */
    override fun clearTvShowsStorage() {
        lastUpdateTimeForTvShowCategory = 0L
        tvShowsCategoriesCache.clear()
        tvShowSeasonStorage.clear()
        tvShowEpisodesStorage.clear()
        tvShowStorage.clear()
        tvShowTypes = emptyList()
    }

    /**
     * Builds the movie screen rows once: recommended, featured, bundles, then one category row per
     * category with the All category first. A list that ends up empty is rebuilt on the next call.
     */
    override suspend fun getTypesForMoviesMainScreen(): List<CustomSourceType> {
        if (movieTypes.isNotEmpty()) return movieTypes
        val listSourceType = mutableListOf<CustomSourceType>()
        if (AppConfigProvider.config.isRecommendedRowsEnable) listSourceType.add(
            CustomSourceType.CustomDataType(systemTypeRecommendedMovies)
        )

        // Featured needs both the module preference and the app-wide featured switch.
        val actualFeatured = featuredCarouselsRepositoryImpl.sharedPreferencesGet.isMovieFeaturedEnableInModule &&
            AppConfigProvider.config.isFeaturedEnabled
        // With at most the recommended row present, the featured row lands right after it, or
        // first when recommended rows are off.
        if (actualFeatured) {
            if (listSourceType.size > 1) {
                listSourceType.add(
                    1, CustomSourceType.CustomDataType(
                        systemTypeMoviesFeatured
                    )
                )
            } else {
                listSourceType.add(
                    CustomSourceType.CustomDataType(
                        systemTypeMoviesFeatured
                    )
                )
            }
        }
        if (AppConfigProvider.config.isVersionMore2) listSourceType.add(
            generateMovieBundleCustomType(null)
        )
        val allItems = listOf<MovieCategory>(SpecialCategoryHelper.allMovieCategory)
        // The All category is passed as a pre-order item, so it heads the list only when the
        // categories are fetched; a fresh cache is returned as stored.
        val data = getMovieCategoryList(allItems).data
        data?.forEach {
            listSourceType.add(
                CustomSourceType.CustomCategoryType(
                    null,
                    it,
                    CustomContentType.Vod,
                    Style(PosterSize.S, PosterOrientation.Vertical)
                )
            )
        }
        movieTypes = listSourceType
        return movieTypes
    }

    /**
     * Builds the TV show screen rows once in this order: featured, bundles, All, recently updated,
     * then the server categories. getTvShowsCategories may empty tvShowTypes while refreshing,
     * which is harmless because the field is assigned afterwards.
     */
    override suspend fun getTypesForTvShowsMainScreen(): List<CustomSourceType> {
        if (tvShowTypes.isNotEmpty()) return tvShowTypes
        val listSourceType = mutableListOf<CustomSourceType>()

        val actualFeatured = featuredCarouselsRepositoryImpl.sharedPreferencesGet.isTvShowFeaturedEnableInModule &&
            AppConfigProvider.config.isFeaturedEnabled
        if (actualFeatured) {
            listSourceType.add(
                CustomSourceType.CustomDataType(
                    systemTypeTvShowFeatured
                )
            )
        }
        if (AppConfigProvider.config.isVersionMore2) {
            listSourceType.add(
                generateTvShowBundleCustomType(null)
            )
        }

        // An empty pre-order list is passed because the All row is added separately below.
        val data = getTvShowsCategories(emptyList()).data

        listSourceType.add(
            CustomSourceType.CustomCategoryType(
                null, SpecialCategoryHelper.allTvShowCategory,
                CustomContentType.TvShow, Style(PosterSize.S, PosterOrientation.Vertical)
            )
        )
        listSourceType.add(
            CustomSourceType.CustomDataType(
                systemTypeTvShowRecentlyUpdated
            )
        )
        data?.forEach {
            listSourceType.add(
                CustomSourceType.CustomCategoryType(
                    null,
                    it,
                    CustomContentType.TvShow,
                    Style(PosterSize.S, PosterOrientation.Vertical)
                )
            )
        }

        tvShowTypes = listSourceType
        return tvShowTypes
    }

    /**
     * Hides the featured types while the featured switch is off and the bundle types while
     * isVersionMore2 is false; any other type id is returned unchanged.
     */
    fun getTypeIfValid(type: CustomSourceType.CustomDataType): SourceDataType? {
        return if (type.typeId == systemTypeTvShowFeatured.id && !AppConfigProvider.config.isFeaturedEnabled) {
            null
        } else if (type.typeId == systemTypeTvShowBundles.id && !AppConfigProvider.config.isVersionMore2) {
            null
        } else if (type.typeId == systemTypeMoviesFeatured.id && !AppConfigProvider.config.isFeaturedEnabled) {
            null
        } else if (type.typeId == systemTypeMoviesBundles.id && !AppConfigProvider.config.isVersionMore2) {
            null
        } else {
            type
        }
    }

    /**
     * Replaces the cached categories; with toNewUpdate false the timestamp stays old, so the cache
     * still counts as expired.
     */
    fun saveTvShowCategoriesCache(list: List<TvShowCategory>, toNewUpdate: Boolean) {
        try {
            tvShowsCategoriesCache.clear()
            tvShowsCategoriesCache.addAll(list)
            if (toNewUpdate) lastUpdateTimeForTvShowCategory = System.currentTimeMillis()
        } catch (ex: Exception) {
        }
    }

    /**
     * Stamps the info on every season of the show on every cached season page, and each season
     * then passes it to its own episode pages.
     */
    fun updateTvShowPurchasedSeasons(id: Int, purchaseInfo: PurchaseInfo?) {
        tvShowSeasonStorage[id]?.values?.forEach {
            it.content?.forEach {
                it.purchaseInfo = purchaseInfo
                updateTvShowPurchasedEpisodes(id, purchaseInfo, it.id)
            }
        }
    }

    /**
     * With a season id, only episode pages whose key text contains that id's decimal digits are
     * updated, the key format from getTvShowEpisodes ending with the season id. Without one, every
     * cached episode page of the show is updated.
     */
    fun updateTvShowPurchasedEpisodes(
        id: Int,
        purchaseInfo: PurchaseInfo?,
        seasonId: Int?
    ) {
        if (seasonId != null) {
            tvShowEpisodesStorage[id]?.filterKeys {
                it.contains(
                    seasonId.toString(),
                    false
                )
            }?.toMutableMap()?.values?.forEach {
                it.content?.forEach {
                    it.purchaseInfo = purchaseInfo
                }
            }
        } else {
            tvShowEpisodesStorage[id]?.values?.forEach {
                it.content?.forEach {
                    it.purchaseInfo = purchaseInfo
                }
            }
        }
    }

    /**
     * Copies the free flag, price settings and purchase info, nulls included, from the given movie
     * onto the first match on each cached page and onto the first matching VOD carousel movie.
     */
    fun updateMoviePurchasedData(movie: Movie) {
        movieCache.values.forEach { it ->
            it.values.forEach {
                it.content?.find { it.id == movie.id }?.let {
                    it.free = movie.free
                    it.purchaseInfo = movie.purchaseInfo
                    it.priceSettings = movie.priceSettings
                }
            }
        }

        featuredCarouselsRepositoryImpl.features[FeaturedCarouselType.VOD]?.find { it.baseNameEntity?.id == movie.id }?.let {
            (it.baseNameEntity as? Movie)?.let {
                it.free = movie.free
                it.priceSettings = movie.priceSettings
                it.purchaseInfo = movie.purchaseInfo
            }
        }
    }

    /**
     * Copies free flag, price settings and purchase info onto the first match on each cached show
     * page and the first matching TV show carousel entity. Seasons or episodes are updated only
     * when purchase info is non-null, so a null leaves them unchanged.
     */
    fun updateTvShowPurchasedData(tvShow: TvShow) {
        tvShowStorage.values.forEach {
            it.content?.find { switchItem -> switchItem.id == tvShow.id }?.let {
                it.free = tvShow.free
                it.priceSettings = tvShow.priceSettings
                it.purchaseInfo = tvShow.purchaseInfo
            }
        }
        tvShow.purchaseInfo?.let { purchaseInfo ->
            if (tvShow.isWithSeason == true) {
                updateTvShowPurchasedSeasons(tvShow.id, purchaseInfo)
            } else {
                updateTvShowPurchasedEpisodes(tvShow.id, purchaseInfo, null)
            }
        }
        featuredCarouselsRepositoryImpl.features[FeaturedCarouselType.TV_SHOW]?.find { switchItem -> switchItem.baseNameEntity?.id == tvShow.id }
            ?.let { it2 ->
                (it2.baseNameEntity as? TvShow)?.let {
                    it.free = tvShow.free
                    it.priceSettings = tvShow.priceSettings
                    it.purchaseInfo = tvShow.purchaseInfo
                }
            }
    }

}
