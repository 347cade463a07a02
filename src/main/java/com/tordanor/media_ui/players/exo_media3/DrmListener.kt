package com.tordanor.media_ui.players.exo_media3

import com.tordanor.android.base_core.domain.media.SimpleMediaData
import com.tordanor.media_core.DrmScheme

/**
 * Callbacks of the DRM side of one ExoPlayerMedia3: licence download and renewal, and fresh item
 * data for a restart.
 */
interface DrmListener {
    fun onScheme(drmScheme: DrmScheme)
    fun onError(error: Throwable)
    fun onDownloaded()
    fun onRenewed()
    fun onEvent(error: String)
    fun handleNewInternalItem(data: SimpleMediaData?)
}
