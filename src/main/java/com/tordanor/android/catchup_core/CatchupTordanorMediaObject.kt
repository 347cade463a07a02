/*
 * Turns one catch-up programme into a TordanorMediaObject. The super-constructor takes its id,
 * name and description from the programme, and its access flags, logo, name and favourite flag
 * from the catch-up channel. The flag before the ACL one is true when isContentAvailable rejects
 * the channel's free flag and purchase info. Both URL paths ask the DataController with the same
 * request parameters.
 */
package com.tordanor.android.catchup_core

import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.SimpleMediaData
import com.tordanor.android.base_core.domain.media.tordanor_media.DataController
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme

/**
 * A recorded programme of a catch-up channel. Its stream is asked for by programme, catch-up and
 * channel, and it plays from the start.
 */
class CatchupTordanorMediaObject(
    val catchup: Catchup,
    val programme: CatchupProgramme,
    contentOpenFrom: String,
    override val dataController: DataController,
) : TordanorMediaObject(
    TordanorMediaItemUpdateHelper(programme.id),
    !isContentAvailable(catchup.catchupChannel.free, catchup.catchupChannel.purchaseInfo),
    catchup.catchupChannel.isBlockedByAcl,
    catchup.catchupChannel.locked,
    programme.name,
    contentOpenFrom,
    programme.id,
    MediaStatisticsType.CATCHUP,
    catchup.catchupChannel.logoUrl ?: "",
    "",
    StreamType.Vod,
    programme.description,
    false,
    catchup.catchupChannel.name,
    0,
    catchup.catchupChannel.isFavorite,
    "",
    dataController,
) {

    /**
     * Built fresh on each call from the three ids.
     */
    private fun urlParams() = CatchupRequestUrlParams(catchup.id, programme.id, catchup.catchupChannel.id)

    /**
     * Asks for the URL without the access check that requestUrl makes, and pairs the result's data
     * with latestPosition and the analytics id.
     */
    override suspend fun provideSimpleMediaData(): SimpleMediaData =
        SimpleMediaData(mediaUrl = dataController.requestUrl(urlParams()).data, currentPositionMs = latestPosition, mediaAnalyticId = mediaAnalyticId)

    override suspend fun requestUrl() {
        // A denied request shows the restriction (blocked, paid, locked) instead.
        if (!isAccessEnable()) {
            accessingFailed()
            return
        }
        // The whole result, success or failure, goes to handlerUrlResult.
        handlerUrlResult(dataController.requestUrl(urlParams()))
    }
}
