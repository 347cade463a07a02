/*
 * Runs maintenance over the TV, VOD, media and carousel repositories: it wipes stored data, drops
 * in-memory caches and prunes DRM license key ids by time. The movie and TV-show update methods
 * clear local VOD state and stamp the current time into the VOD preferences instead of fetching
 * anything. The matching getters read those stamps back. DRM cleanup likewise records its run time
 * so that getLastDrmLicensesClearTime can report it.
 */
package com.tordanor.android.repository.main_frame

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.maintenance.MaintenanceRepository
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.VodRepository

/**
 * Several methods cast vodRepository to VodRepositoryImpl to reach its caches and preferences. It
 * must therefore be that class; any other VodRepository makes those methods throw
 * ClassCastException.
 */
class MaintenanceRepositoryImpl(
        private val tVRepository: TVRepository,
        private val vodRepository: VodRepository,
        private val mediaRepository: MediaRepositoryImpl,
        private val carouselsRepositoryImpl: CarouselsRepositoryImpl
) : MaintenanceRepository {
    override suspend fun clearOldDrmLicensesKeyId() {
        SPlog.d("DRM", "clearOldDrmLicenses")
        // One timestamp serves as both the cutoff passed to the clear and the saved clear time, so
        // the stored value matches exactly what was pruned. The clear runs before the save, so a
        // throwing clear leaves the old time in place.
        val currentTime: Long = System.currentTimeMillis()
        mediaRepository.dataSource.clearOldDrmLicensesKeyId(currentTime)
        mediaRepository.dataSource.saveLatDrmLicenseClearTime(currentTime)
    }

    override suspend fun deleteDrmLicensesKeyId(drmPsshKid: String) {
        mediaRepository.dataSource.deleteDrmLicensesKeyId(drmPsshKid)
    }

    override fun getLastDrmLicensesClearTime(): Long? = mediaRepository.dataSource.getLastDrmClearTime()

    /**
     * Clears the TV, VOD database and media stores in turn. An exception from an earlier store
     * leaves the later stores untouched.
     */
    override fun clearDb() {
        tVRepository.clearAll()
        (vodRepository as VodRepositoryImpl).dbDataSource.clearAll()
        mediaRepository.dataSource.clearAll()
    }

    override fun clearRepositoryCache() = tVRepository.clearCache()

    override suspend fun updateMoviesContent(): DataResult<Unit> {
        val vodRepositoryImpl = vodRepository as VodRepositoryImpl
        // Resets the category timestamp, the categories, the types and the movie cache together so
        // that no stale piece survives. The result is SUCCESS whenever these calls return, because
        // nothing here reports a failure.
        vodRepositoryImpl.lastUpdateTimeForMovieCategory = 0L
        vodRepositoryImpl.movieCategoriesCache.clear()
        vodRepositoryImpl.movieTypes = emptyList()
        vodRepositoryImpl.movieCache.clear()
        vodRepositoryImpl.sharedPreferences.saveLastDbMoviesUpdateTime(System.currentTimeMillis())
        return DataResult(RequestStatus.SUCCESS, Unit)
    }

    override suspend fun updateTvContent() = tVRepository.updateTvContent()

    override suspend fun updateTvshowContent(): DataResult<Unit> {
        val vodRepositoryImpl = vodRepository as VodRepositoryImpl
        vodRepositoryImpl.clearTvShowsStorage()
        // The time saved here is what getLastTvshowUpdateDbTime returns afterwards.
        vodRepositoryImpl.sharedPreferences.saveLastDbTvshowUpdateTime(System.currentTimeMillis())
        return DataResult(RequestStatus.SUCCESS, Unit)
    }

    override fun getLastMoviesUpdateDbTime(): Long = (vodRepository as VodRepositoryImpl).sharedPreferences.getLastDbMoviesUpdateTime()

    override fun getLastTVUpdateDbTime(): Long = tVRepository.getLastUpdateTvContentDBTime()

    override fun getLastTvshowUpdateDbTime(): Long = (vodRepository as VodRepositoryImpl).sharedPreferences.getLastDbTvshowUpdateTime()

    override suspend fun getBanners(bannerPath: String) {
        carouselsRepositoryImpl.getBanners()
    }

    override suspend fun updateFeatureCarousels(): DataResult<Boolean> {
        // Only empties the features cache and always reports true.
        carouselsRepositoryImpl.features.clear()
        return DataResult.success(true)
    }

    override fun getLastFeaturedCarouselTime(): Long = 0L
}
