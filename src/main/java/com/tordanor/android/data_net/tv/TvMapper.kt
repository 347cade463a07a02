/*
 * Turns TV network responses into domain objects. Channel, bundle and live-event pages share
 * toContent, which maps each item with its entity transform and either keeps the server's paging
 * or makes one page. Playback URL responses become a TVUrl or CatchUpUrl tagged with the id the
 * caller passes.
 */
package com.tordanor.android.data_net.tv

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.LiveRewindOptions
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpUrl
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_core.live.TVUrl
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.bundles.BundleResponse
import com.tordanor.android.data_net.live_event.LiveEventResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import com.tordanor.android.data_net.tv.entity.transform

/**
 * With paged the server's paging is kept; otherwise the items make up one whole page.
 */
private fun <T, R> ContentResponse<T>.toContent(paged: Boolean, map: (T) -> R): Content<R> {
    // A null content list yields no items rather than failing.
    val items = content?.map(map) ?: emptyList()
    return if (paged) {
        Content(number, size, last, totalPages, first, items, totalElements, numberOfElements, nextCursor = nextCursor)
    } else {
        // For 5 items this is page 0 of 1, with size 5, first and last both true and both totals
        // 5; nextCursor is left to Content's default.
        Content(0, items.size, true, 1, true, items, items.size, items.size)
    }
}

fun ContentResponse<TvChannelsResponse>.transformToChannels(paged: Boolean): Content<BaseChannel> = toContent(paged) { it.transform() }

fun ContentResponse<BundleResponse>.transformToBundles(paged: Boolean): Content<BundleItem> = toContent(paged) { it.transform() }

/**
 * Only this mapper defaults paged to true.
 */
fun ContentResponse<LiveEventResponse>.transformToLiveEvents(paged: Boolean = true): Content<LiveEvent> = toContent(paged) { it.transform() }

/**
 * Missing flags count as false, and the two durations stay null.
 */
fun LiveRewindOptionsResponse.transformToLiveRewindOptions(): LiveRewindOptions = LiveRewindOptions(
    isDvrEnabled = dvrEnabled ?: false,
    isRewindEnabled = rewindEnabled ?: false,
    isTimeshiftEnabled = timeshiftEnabled ?: false,
    storageDurationSec = storageDurationSec,
    rewindLengthSec = rewindLengthSec,
)

/**
 * Rewind options stay null when the response has none.
 */
fun UrlResponse.transformToTVUrl(channelId: Int): TVUrl =
    TVUrl(playbackUrl, channelId, drm, liveRewindOptions = liveRewindOptions?.transformToLiveRewindOptions())

/**
 * Rewind options are not carried over here.
 */
fun UrlResponse.transformToCatchUpUrl(programmeId: Int): CatchUpUrl = CatchUpUrl(playbackUrl, programmeId, drm)
