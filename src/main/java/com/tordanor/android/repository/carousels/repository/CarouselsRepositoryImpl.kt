/*
 * Fetches banners and featured carousels from the network data source, keeps featured lists in
 * memory per carousel type, and writes related flags to shared preferences. A featured request
 * first reads the in-memory map for the requested content type and goes to the network only when
 * that type has no entry. A successful response fills the map for every type it carries, so one
 * request can serve later requests for other types. Both featured paths hold the same mutex, so
 * checking, fetching and storing happen as one step. Banner requests are never cached and only
 * save auto-scroll settings.
 */
package com.tordanor.android.repository.carousels.repository

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.systemTypeMoviesFeatured
import com.tordanor.android.base_core.domain.systemTypeMoviesFeaturedSingle
import com.tordanor.android.base_core.domain.systemTypeTvFeatured
import com.tordanor.android.base_core.domain.systemTypeTvFeaturedSingle
import com.tordanor.android.base_core.domain.systemTypeTvShowFeatured
import com.tordanor.android.base_core.domain.systemTypeTvShowFeaturedSingle
import com.tordanor.android.base_core.domain.media.FeaturedCarouselContentEntity
import com.tordanor.android.base_core.domain.media.FeaturedCarouselType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.repository.carousels.data_source.CarouselsNetDataSource
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap

class CarouselsRepositoryImpl(private val netDataSource: CarouselsNetDataSource, val sharedPreferencesGet: SharedPreferencesGet) {
    /**
     * Featured items keyed by carousel type. This class only adds or overwrites entries, so once a
     * type is stored, later reads for that content type skip the network, even when the stored
     * list is empty.
     */
    val features = ConcurrentHashMap<FeaturedCarouselType, List<FeaturedCarouselContentEntity>>()
    /**
     * Shared by both featured methods, so two callers asking at once do not both fetch: the second
     * waits and then finds the first caller's results in the map.
     */
    private val updateFeaturedCarouselMutex = Mutex()

    /**
     * When the TV featured row was last put into the channel cache (ms), 0 before the first time.
     */
    @Volatile
    var featuredLoadedTime: Long = 0
        private set

    /**
     * Stores the current wall-clock time in milliseconds. The field is volatile, so the new value
     * is seen by other threads.
     */
    fun saveFeaturedLoaded() {
        featuredLoadedTime = System.currentTimeMillis()
    }

    /**
     * Maps the response to a result that carries only the banner list and keeps the original
     * request status.
     */
    suspend fun getBanners(): DataResult<*> = netDataSource.api.getBanners().let { dataResult ->
        val autoScrollEnabled = dataResult.data?.autoScrollEnabled
        val autoScrollIn = dataResult.data?.autoScrollIn

        // Written only when the request succeeded, so earlier values stay after a failure.
        if (dataResult.requestStatus == RequestStatus.SUCCESS) {
            // On success, a missing flag is saved as false and a missing delay as 0, which
            // replaces any earlier stored value.
            sharedPreferencesGet.saveAutoScrollEnabled(autoScrollEnabled ?: false)
            sharedPreferencesGet.saveAutoScrollIn(autoScrollIn ?: 0)
        }

        DataResult(dataResult.requestStatus, dataResult.data?.bannersList)
    }

    /**
     * A configuration flag picks between the per-type request and the request for all carousels.
     * Both paths use the same cache and the same mutex.
     */
    suspend fun getCustomDataFeatured(currentCustomData: CustomData): DataResult<Content<Any?>> {
        if (AppConfigProvider.config.isVersionEnableForSingleFeatured) {
            return getCustomDataFeaturedNew(currentCustomData)
        } else {
            return getCustomDataFeaturedAll(currentCustomData)
        }
    }

    suspend fun getCustomDataFeaturedAll(currentCustomData: CustomData): DataResult<Content<Any?>> {
        updateFeaturedCarouselMutex.withLock {
            var data = null as List<Any?>?

            isOldCrutch(currentCustomData)

            // The map is read first. A non-null list, even an empty one, skips the network call
            // entirely.
            data = getFromCache(currentCustomData.contentType)
            if (data == null) {
                val result = netDataSource.api.getAllCarouselsFeatured(currentCustomData)
                if (result.requestStatus == RequestStatus.SUCCESS) {
                    // Every type in the response is stored, not only the one requested. The
                    // inside-page flag for each of those types is saved too.
                    result.data?.let { list ->
                        for (featured in list) {
                            features[featured.type] = featured.content
                            setIsFeaturedInsideEnabled(featured.isEnabledOnModulePage, featured.type)
                        }
                    }
                }
                // On a failed request with nothing cached, the request's status is returned.
                data = getFromCache(currentCustomData.contentType)
                // When the request succeeded but did not carry the requested type, data stays null
                // and the method still returns success. For example, asking for TvShow and getting
                // only VOD back gives content with null data, total and count.
                if (data == null && result.requestStatus != RequestStatus.SUCCESS) {
                    return DataResult(result.requestStatus, null)
                }
            }

            // Total and count are both the size of the filtered list, so 5 movies gives 5 and 5.
            val total: Int? = data?.size
            val count: Int? = data?.size

            val content = Content(
                0,
                total,
                true,
                1,
                true,
                data,
                count
            )

            return DataResult.success(content)
        }
    }

    suspend fun getCustomDataFeaturedNew(currentCustomData: CustomData): DataResult<Content<Any?>> {
        updateFeaturedCarouselMutex.withLock {
            var data = null as List<Any?>?

            isOldCrutch(currentCustomData)

            data = getFromCache(currentCustomData.contentType)
            if (data == null) {
                // The single-carousel resource is chosen from the content type. Other content
                // types fall to the last branch.
                var type = when (currentCustomData.contentType) {
                    CustomContentType.Vod -> systemTypeMoviesFeaturedSingle.resource
                    CustomContentType.TvShow -> systemTypeTvShowFeaturedSingle.resource
                    CustomContentType.TvChannel -> systemTypeTvFeaturedSingle.resource
                    else -> ""
                }
                val result = netDataSource.api.getAllCarouselsFeaturedNew(type)
                if (result.requestStatus == RequestStatus.SUCCESS) {
                    result.data?.let { list ->
                        for (featured in list) {
                            features[featured.type] = featured.content
                            setIsFeaturedInsideEnabled(featured.isEnabledOnModulePage, featured.type)
                        }
                    }
                }
                data = getFromCache(currentCustomData.contentType)
                if (data == null && result.requestStatus != RequestStatus.SUCCESS) {
                    return DataResult(result.requestStatus, null)
                }
            }

            val total: Int? = data?.size
            val count: Int? = data?.size

            val content = Content(
                0,
                total,
                true,
                1,
                true,
                data,
                count
            )

            return DataResult.success(content)
        }
    }

    private fun getFromCache(type: CustomContentType): List<Any?>? {
        var data: List<Any?>? = null
        when (type) {
            CustomContentType.Vod -> {
                // Drops items that have no entity, then casts each remaining entity to the type
                // for that row. Content types other than these three give null.
                data = features[FeaturedCarouselType.VOD]?.filter { it.baseNameEntity != null }?.map { it.baseNameEntity as Movie }
            }
            CustomContentType.TvChannel -> {
                data = features[FeaturedCarouselType.TV_CHANNEL]?.filter { it.baseNameEntity != null }?.map { it.baseNameEntity as BaseChannel }
            }
            CustomContentType.TvShow -> {
                data = features[FeaturedCarouselType.TV_SHOW]?.filter { it.baseNameEntity != null }?.map { it.baseNameEntity as TvShow }
            }
            else -> {
            }
        }
        return data
    }

    /**
     * Carousel types outside these three change no preference.
     */
    private fun setIsFeaturedInsideEnabled(isEnabled: Boolean, featuredType: FeaturedCarouselType) {
        when (featuredType) {
            FeaturedCarouselType.VOD -> sharedPreferencesGet.setIsMovieFeaturedEnabledInside(isEnabled)
            FeaturedCarouselType.TV_CHANNEL -> sharedPreferencesGet.setIsTvFeaturedEnabledInside(isEnabled)
            FeaturedCarouselType.TV_SHOW -> sharedPreferencesGet.setIsTvShowFeaturedEnabledInside(isEnabled)
            else -> Unit
        }
    }

    companion object {
        /**
         * Compares the id with the three system featured ids. The matching branch has no
         * statements, so calling this changes no state.
         */
        private fun isOldCrutch(currentCustomData: CustomData) {
            if (currentCustomData.id == systemTypeMoviesFeatured.id || currentCustomData.id == systemTypeTvFeatured.id || currentCustomData.id == systemTypeTvShowFeatured.id) {
                //do nothing yet with this crutch
            }
        }
    }
}
