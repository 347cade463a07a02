package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.SimpleMediaData
import com.tordanor.android.base_core.domain.media.tordanor_media.DataController
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject

import kotlinx.coroutines.launch

/**
 * An episode, or a show's trailer, in the player. Addresses and progress are asked with the show
 * and season the episode belongs to.
 */
class TvShowTordanorMediaObject(
    updateHelper: TvShowTordanorMediaUpdateHelper,
    id: Int,
    isTrailer: Boolean,
    pagingKey: String?,
    override val dataController: DataController,
    val showId: Int,
    val seasonId: Int?,
    mediaTitle: String,
    dataSourceFrom: String,
    mediaType: MediaStatisticsType,
    isBlocked: Boolean,
    isBlockedByAcl: Boolean,
    isDisabled: Boolean,
    mediaTypeForContract: StreamType,
    posterPortrait: String,
    posterLandscape: String,
    mediaDescription: String?,
    lastPlayPosition: Long,
    parentalLocked: Boolean,
    customData: Map<String, Any?>,
) : TordanorMediaObject(
    updateHelper,
    isDisabled,
    isBlockedByAcl,
    isBlocked,
    mediaTitle,
    dataSourceFrom,
    id,
    mediaType,
    posterPortrait,
    posterLandscape,
    mediaTypeForContract,
    mediaDescription,
    isTrailer,
    "",
    lastPlayPosition,
    parentalLocked,
    pagingKey ?: "",
    dataController,
    // Missing values are left out of the player's metadata.
    customData.mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap(),
) {

    private fun urlParams() = TvShowRequestUrlParams(mediaAnalyticId, showId, seasonId, isTrailer)

    override suspend fun provideSimpleMediaData(): SimpleMediaData {
        val urlResult = dataController.requestUrl(urlParams())
        return SimpleMediaData(
            mediaUrl = urlResult.data,
            currentPositionMs = latestPosition,
            mediaAnalyticId = mediaAnalyticId,
        )
    }

    override suspend fun requestUrl() {
        // A denied request shows the restriction (blocked, paid, locked) instead.
        if (!isAccessEnable()) {
            accessingFailed()
            return
        }
        handlerUrlResult(dataController.requestUrl(urlParams()))
    }

    override fun updateItemPlayingData(position: Long, duration: Long, isAutoPlayMode: Boolean, updateCallback: suspend () -> Unit) {
        // As for every media object, locked episodes and guests keep no progress; only the
        // callback runs.
        if ((isLockedByDefault || AppConfigProvider.config.isGuestMode) && !isTrailer) {
            scope.launch { updateCallback() }
            return
        }
        latestPosition = position
        dataController.updateItemPlayingData(
            TvShowPlayingDataParams(showId, seasonId, mediaAnalyticId, position, duration, isAutoPlayMode, isTrailer),
            updateCallback
        )
    }
}
