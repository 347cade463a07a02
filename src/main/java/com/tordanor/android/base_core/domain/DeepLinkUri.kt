package com.tordanor.android.base_core.domain

import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow

/**
 * The app's deep link to one content item (its scheme is the application id), in the form
 * formDeepLinkFromIntent reads back:
 * /dl/content_type/{type}/content_id/{id}/action/{play|details}.
 */
private fun formContentDeepLink(type: String, id: Int, action: String): String =
    "${R::class.java.packageName}://app/dl/$contentType/$type/$contentId/$id/$actionType/$action"

/** Opens the film's details. */
fun buildDeeplinkUri(item: Movie): String = formContentDeepLink(movie, item.id, actionDetails)

/** Opens the series' details. */
fun buildDeeplinkUri(tvShow: TvShow): String = formContentDeepLink(tv_show, tvShow.id, actionDetails)

/**
 * Plays the item again (the Watch Next row): a channel, film, episode, catch-up programme or live
 * event, by its statistics type.
 */
fun TordanorMediaObject.buildDeeplinkUri(): String = formContentDeepLink(
    when (mediaStatisticsType) {
        MediaStatisticsType.TV -> tv_channel
        MediaStatisticsType.VOD -> movie
        MediaStatisticsType.TvSHOW -> episodeId
        MediaStatisticsType.CATCHUP -> catchup
        MediaStatisticsType.LIVE_EVENT -> event
    },
    mediaAnalyticId,
    actionPlay,
)
