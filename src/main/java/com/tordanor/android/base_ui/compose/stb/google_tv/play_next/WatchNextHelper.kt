/*
 * Writes "continue watching" entries for media items into the Android TV Watch Next table.
 * handleWatchNextForVod filters on playback position and then calls
 * insertOrUpdateVideoToWatchNext. That method looks for an existing row through
 * getWatchNextProgramByVideoId, which scans the provider table for a matching content id, fills a
 * builder through setBuilderMetadata, and then either updates the row or publishes a new one
 * through PreviewChannelHelper. The lookup runs under synchronized(this), and the write method is
 * @Synchronized on the same instance, so the lookup and the write of concurrent calls on one
 * helper cannot interleave.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv.play_next

import android.content.Context
import android.database.Cursor
import android.net.Uri

import androidx.tvprovider.media.tv.TvContractCompat
import androidx.tvprovider.media.tv.WatchNextProgram

import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.toIntOrNullSafe
import com.tordanor.android.base_ui.compose.stb.google_tv.buildDeeplinkUri
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.common.helpers.GlideHelper

import java.util.concurrent.TimeUnit

import kotlin.time.Duration

import androidx.tvprovider.media.tv.PreviewChannelHelper

class WatchNextHelper(val context: Context, val helper: PreviewChannelHelper) {

    @Synchronized
    fun insertOrUpdateVideoToWatchNext(moveToDefault: Boolean, data: WatchNextData): Long {
        // When moveToDefault is true, the "PT00H00M" string parses to a zero Duration, so the row
        // is written with a duration of 0 ms. Otherwise the millisecond duration is turned into a
        // PT string, which Duration.parse reads back below.
        val duration = if (!moveToDefault) DateFormatUtils.formatMillisToIsoFormatPT(data.data.duration) else "PT00H00M"
        val mediaObject = data.mediaObject
        val existingProgram = getWatchNextProgramByVideoId(mediaObject.mediaAnalyticId.toString())
        // Building from the existing program carries over its stored fields, so an update changes
        // only the fields that setBuilderMetadata sets.
        val watchNextProgramBuilder = existingProgram?.let { WatchNextProgram.Builder(it) } ?: WatchNextProgram.Builder()
        val watchNextProgram = watchNextProgramBuilder.setBuilderMetadata(Duration.parse(duration), data).build()

        // Returns the existing row id on the update path even if the update throws. Returns 0 when
        // publishing throws.
        var writtenId = 0L
        if (existingProgram != null) {
            try {
                writtenId = existingProgram.id
                helper.updateWatchNextProgram(watchNextProgram, writtenId)
                SPlog.d("WATCH_NEXT_LOG", "Program update success ${mediaObject.mediaAnalyticId}")
            } catch (ex: Exception) {
                SPlog.d("WATCH_NEXT_LOG", "Program update Error $ex")
            }
        } else {
            try {
                writtenId = helper.publishWatchNextProgram(watchNextProgram)
                SPlog.d("WATCH_NEXT_LOG", "Program publish success $writtenId")
            } catch (ex: Exception) {
                SPlog.d("WATCH_NEXT_LOG", "Program publish Error $ex")
            }
        }
        return writtenId
    }

    /**
     * Chooses the program type from mediaStatisticsType. TV and CATCHUP become channels that use a
     * sized posterUrl, TvSHOW becomes an episode and LIVE_EVENT becomes an event. Every other type
     * stays a movie with the landscape poster.
     */
    fun WatchNextProgram.Builder.setBuilderMetadata(duration: Duration, data: WatchNextData): WatchNextProgram.Builder {
        val mediaObject = data.mediaObject

        var mediaClipType = TvContractCompat.PreviewProgramColumns.TYPE_MOVIE
        var bgImage: String? = mediaObject.posterLandscapeUrl
        when (mediaObject.mediaStatisticsType) {
            MediaStatisticsType.TV,
            MediaStatisticsType.CATCHUP,
            -> {
                mediaClipType = TvContractCompat.PreviewProgramColumns.TYPE_CHANNEL
                bgImage = GlideHelper.getUrlForSize(mediaObject.posterUrl)
            }
            MediaStatisticsType.TvSHOW -> mediaClipType = TvContractCompat.PreviewProgramColumns.TYPE_TV_EPISODE
            MediaStatisticsType.LIVE_EVENT -> mediaClipType = TvContractCompat.PreviewProgramColumns.TYPE_EVENT
            else -> {}
        }

        val deeplink = Uri.parse(mediaObject.buildDeeplinkUri())
        SPlog.d("WATCH_NEXT_LOG", "Item ${mediaObject.contentTitle} \ndeeplink $deeplink")

        setType(mediaClipType)

        setId(mediaObject.mediaAnalyticId.toLong())
        // Every entry is marked as a continue-watching item, whatever its media type.
        setWatchNextType(TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)

        // The position and the duration are stored as Int milliseconds.
        setLastPlaybackPositionMillis(data.data.currentPosition.toInt())
        setLastEngagementTimeUtcMillis(System.currentTimeMillis())

        setTitle(mediaObject.contentTitle)
        setDurationMillis(duration.inWholeMilliseconds.toInt())

        setBrowsable(true)
        setShortDescription(mediaObject.contentDescription)

        setPosterArtUri(Uri.parse(bgImage))
        setIntentUri(deeplink)

        // The content id written here is the value that getWatchNextProgramByVideoId later
        // compares, so it must match the id passed to that lookup.
        setInternalProviderId(mediaObject.mediaStatisticsType.name)
        setContentId(mediaObject.mediaAnalyticId.toString())
        // Episode and season numbers are set only when the metadata value converts to an Int.
        // Missing or non-numeric values leave those fields unset.
        if (mediaClipType == TvContractCompat.PreviewProgramColumns.TYPE_TV_EPISODE) {
            val episodeNumber = mediaObject.metadata["episode"]?.toIntOrNullSafe()
            val seasonNumber = mediaObject.metadata["seasonDisplayNumber"]?.toIntOrNullSafe()
            val seasonTitle = mediaObject.metadata["season"]
            episodeNumber?.let { setEpisodeNumber(it, it.toString()) }
            seasonNumber?.let { setSeasonNumber(it, it.toString()) }
            seasonTitle?.let { setSeasonTitle(it) }
        }
        // Channels and events count as live when the media object does not allow pausing.
        if (mediaClipType == TvContractCompat.PreviewProgramColumns.TYPE_EVENT || mediaClipType == TvContractCompat.PreviewProgramColumns.TYPE_CHANNEL) {
            setLive(!mediaObject.isPauseEnable())
        }
        return this
    }

    fun getWatchNextProgramByVideoId(
        videoId: String,
    ): WatchNextProgram? {
        // Matches the Watch Next row whose content id is the given video id
        val where: (Cursor) -> Boolean = { row ->
            row.getString(row.getColumnIndex(TvContractCompat.WatchNextPrograms.COLUMN_CONTENT_ID)) == videoId
        }

        var watchNextProgram: WatchNextProgram? = null
        synchronized(this) {
            // No selection is passed, so every Watch Next row is read and the match is made on the
            // client. The first matching row wins, and any later rows with the same id are
            // ignored.
            val cursor = context.contentResolver.query(
                TvContractCompat.WatchNextPrograms.CONTENT_URI,
                WatchNextProgram.PROJECTION,
                null,
                null,
                null,
            )
            if (cursor != null) {
                cursor.use {
                    if (it.moveToFirst()) {
                        do {
                            if (where(cursor)) {
                                watchNextProgram = WatchNextProgram.fromCursor(cursor)
                                break
                            }
                        } while (cursor.moveToNext())
                    }
                }
            }
        }
        return watchNextProgram
    }

    fun handleWatchNextForVod(
        data: WatchNextData,
    ) {
        // A duration of zero or less never creates an entry.
        if (data.data.duration <= 0) return
        val duration = DateFormatUtils.formatMillisToIsoFormatPT(data.data.duration)

        val currentPosition = data.data.currentPosition
        val durationInt = Duration.parse(duration)
        val currentPositionInt = currentPosition.toInt()
        val oneMinuteMillis = TimeUnit.MINUTES.toMillis(1)

        // The entry is written when the position is within the duration and is at least one minute
        // or at least 3% of the duration. For example, a 20-minute item (1,200,000 ms) has a 3%
        // mark of 36,000 ms, so a position of 40,000 ms qualifies even though it is under one
        // minute. For a 2-hour item the 3% mark is 216,000 ms, so the one-minute mark of 60,000 ms
        // is reached first.
        if (currentPositionInt <= durationInt.inWholeMilliseconds && (currentPositionInt >= oneMinuteMillis || currentPositionInt >= durationInt.inWholeMilliseconds * 0.03)) {
            insertOrUpdateVideoToWatchNext(
                false,
                data,
            )
        }
    }

    /**
     * Pairs the media object with its playback state. The duration and currentPosition fields of
     * that state drive the filter and the stored progress.
     */
    data class WatchNextData(val mediaObject: TordanorMediaObject, val data: MediaDataCondition)
}
