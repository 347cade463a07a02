package com.tordanor.android.data_net.base.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.data_net.DRM
import com.tordanor.android.data_net.LIVE_REWIND_OPTIONS
import com.tordanor.android.data_net.URL_RESPONSE_PLATFORM
import com.tordanor.android.data_net.URL_RESPONSE_PLAYBACK_URL
import com.tordanor.android.data_net.tv.LiveRewindOptionsResponse

/**
 * A playback address with the DRM data needed to play it.
 */
data class UrlResponse(
    @SerializedName(URL_RESPONSE_PLAYBACK_URL) val playbackUrl: String? = null,
    @SerializedName(DRM) val drm: DrmList? = null,
    @SerializedName(LIVE_REWIND_OPTIONS) val liveRewindOptions: LiveRewindOptionsResponse? = null,
    @SerializedName(URL_RESPONSE_PLATFORM) val urlPlatformType: String? = null,
)
