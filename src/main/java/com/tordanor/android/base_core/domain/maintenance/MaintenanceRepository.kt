package com.tordanor.android.base_core.domain.maintenance

import com.tordanor.android.base_core.domain.DataResult

/**
 * What the main frame's periodic maintenance does: refresh the cached content, clear expired DRM
 * licences and caches.
 */
interface MaintenanceRepository {
    suspend fun clearOldDrmLicensesKeyId()

    suspend fun deleteDrmLicensesKeyId(drmPsshKid: String)

    fun getLastDrmLicensesClearTime(): Long?

    fun clearDb()

    fun clearRepositoryCache()

    suspend fun updateMoviesContent(): DataResult<Unit>

    suspend fun updateTvContent(): DataResult<Any>

    suspend fun updateTvshowContent(): DataResult<Unit>

    fun getLastMoviesUpdateDbTime(): Long

    fun getLastTVUpdateDbTime(): Long

    fun getLastTvshowUpdateDbTime(): Long

    suspend fun getBanners(bannerPath: String)

    suspend fun updateFeatureCarousels(): DataResult<Boolean>

    fun getLastFeaturedCarouselTime(): Long
}
