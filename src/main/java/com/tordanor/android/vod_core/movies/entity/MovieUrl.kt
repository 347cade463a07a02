package com.tordanor.android.vod_core.movies.entity

import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.LiveRewindOptions
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.media.MediaStatisticsType

/**
 * Playback address of a film or its trailer, with the film id it was asked for.
 */
class MovieUrl(
    override val playbackUrl: String?,
    override val id: Int,
    override val drm: DrmList? = null,
    override val statisticsType: MediaStatisticsType = MediaStatisticsType.VOD
) : MediaUrl {
    /**
     * Error code and rewind options are always null for this type.
     */
    override val errorCode: InternalErrorResult? = null
    override val liveRewindOptions: LiveRewindOptions? = null
}
