package com.tordanor.android.base_ui.compose.stb.google_tv

import android.content.ContentUris

import androidx.tvprovider.media.tv.TvContractCompat

import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.stb.google_tv.play_next.WatchNextHelper.WatchNextData

class GoogleTvManagerUpdateWatchedData(
    private val manager: GoogleTvManager,
    private val lastPlayingObject: TordanorMediaObject,
    private val data: MediaDataCondition,
    private val isEnded: Boolean,
) {

    /**
     * This is not a suspend function. The delete for ended items runs on the caller's thread.
     */
    fun run() {
        with(manager) {
            if (isEnded) {
                SPlog.d("WATCH_NEXT_LOG", "ITEM ${lastPlayingObject.contentTitle} IS ENDED AND WILL BE REMOVED FROM PLAY NEXT ROW")
                // mediaAnalyticId is used as the Watch Next program row id appended to the content
                // URI.
                val watchNextProgramId = lastPlayingObject.mediaAnalyticId
                // This shares the lock with the Watch Next delete in GoogleTvManagerLoadRows.
                synchronized(watchNextHelper) {
                    try {
                        val uri = ContentUris.withAppendedId(TvContractCompat.WatchNextPrograms.CONTENT_URI, watchNextProgramId)
                        watchNextHelper.context.contentResolver.delete(uri, null, null)
                    } catch (e: Exception) {
                        SPlog.d("WATCH_NEXT_LOG", "Deleting items error $e")
                    }
                }
            } else {
                // With an id of -1 nothing is inserted or updated. The ended branch above does not
                // check this.
                if (lastPlayingObject.mediaAnalyticId == -1L) return@with
                val currentData = WatchNextData(lastPlayingObject, data)
                // TV and CATCHUP are updated directly, and VOD and TvSHOW both go through
                // handleWatchNextForVod. Any other type is ignored.
                when (lastPlayingObject.mediaStatisticsType) {
                    MediaStatisticsType.TV -> watchNextHelper.insertOrUpdateVideoToWatchNext(isUpdate = true, currentData)
                    MediaStatisticsType.VOD -> watchNextHelper.handleWatchNextForVod(currentData)
                    MediaStatisticsType.TvSHOW -> watchNextHelper.handleWatchNextForVod(currentData)
                    MediaStatisticsType.CATCHUP -> watchNextHelper.insertOrUpdateVideoToWatchNext(isUpdate = true, currentData)
                    else -> {}
                }
            }
        }
    }
}
