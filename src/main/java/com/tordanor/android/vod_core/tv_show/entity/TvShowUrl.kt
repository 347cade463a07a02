/*
 * Media URL for a tv show item, holding the playback url, id and an optional DRM list, with VOD
 * statistics by default.
 */
package com.tordanor.android.vod_core.tv_show.entity

import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.LiveRewindOptions
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.media.MediaStatisticsType

class TvShowUrl(
    override val playbackUrl: String?,
    override val id: Int,
    override val drm: DrmList? = null,
    override val statisticsType: MediaStatisticsType = MediaStatisticsType.VOD
) : MediaUrl {
    /**
     * Both are fixed to null, so this URL never reports an error code or live rewind options.
     */
    override val errorCode: InternalErrorResult? = null
    override val liveRewindOptions: LiveRewindOptions? = null
}
