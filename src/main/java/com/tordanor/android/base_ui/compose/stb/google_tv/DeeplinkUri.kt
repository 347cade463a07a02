package com.tordanor.android.base_ui.compose.stb.google_tv

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.actionDetails
import com.tordanor.android.base_core.domain.actionPlay
import com.tordanor.android.base_core.domain.actionType
import com.tordanor.android.base_core.domain.catchup
import com.tordanor.android.base_core.domain.contentId
import com.tordanor.android.base_core.domain.contentType
import com.tordanor.android.base_core.domain.event
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.movie
import com.tordanor.android.base_core.domain.tv_channel
import com.tordanor.android.base_core.domain.tv_show
import com.tordanor.android.base_core.domain.tv_show.TvShow

/**
 * The links the Google TV home opens the app with, in the form formDeepLinkFromIntent reads:
 * "tordanor://app/dl/content_type/movie/content_id/42/action/details".
 */
private fun deeplink(type: String, id: Int, action: String) = "tordanor://app/dl/$contentType/$type/$contentId/$id/$actionType/$action"

/** A film or series of a home channel row: opens its details. */
fun buildDeeplinkUri(item: BaseNameEntity): String = deeplink(if (item is TvShow) tv_show else movie, item.id, actionDetails)

/** What the player last played, on the Watch Next row: plays it again. */
fun TordanorMediaObject.buildDeeplinkUri(): String = deeplink(
    when (mediaStatisticsType) {
        MediaStatisticsType.TV -> tv_channel
        MediaStatisticsType.CATCHUP -> catchup
        MediaStatisticsType.TvSHOW -> tv_show
        MediaStatisticsType.LIVE_EVENT -> event
        MediaStatisticsType.VOD -> movie
    },
    mediaAnalyticId, actionPlay,
)
