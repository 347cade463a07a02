/*
 * Implements MediaUrl for a live event. drm and rewind options default to null, statistics default
 * to LIVE_EVENT, and there is no error code.
 */
package com.tordanor.android.live_events_core.entity

import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.LiveRewindOptions
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.media.MediaStatisticsType

/**
 * Playback address of a live event; rewind options come with the live address only.
 */
class LiveEventUrl(
    override val playbackUrl: String?,
    override val id: Int,
    override val drm: DrmList? = null,
    override val liveRewindOptions: LiveRewindOptions? = null,
    override val statisticsType: MediaStatisticsType = MediaStatisticsType.LIVE_EVENT
) : MediaUrl {
    /**
     * Always null: this type never carries an error code of its own.
     */
    override val errorCode: InternalErrorResult? = null
}
