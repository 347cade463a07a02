/*
 * Starts playback of a new item. It resets the DRM engine's last key id and stops its scope, then
 * resolves and parses the playback URL and picks a start position. Finally it hands off either to
 * the DRM prepare path or to a plain media item prepare. It reads the shared player state flow and
 * the current player instance held by ExoPlayerMedia3.
 */
package com.tordanor.media_ui.players.exo_media3

import android.net.Uri

import androidx.media3.common.Player

import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.SimpleMediaData
import com.tordanor.android.base_core.domain.tv_core.UrlUtils
import com.tordanor.android.base_core.qa.SPlog

class DrmDownloadListener(private val media: ExoPlayerMedia3) {

    fun handleNewInternalItem(data: SimpleMediaData?) {
        media.drmEngine.lastDrmPsshKid = null
        media.drmEngine.scope.onStop()

        // If URL resolution returns null, parsing continues on an empty string instead.
        val url = UrlUtils.checkParamsForReplace(media.context, data?.mediaUrl?.playbackUrl) ?: ""
        val uri = try {
            SPlog.d("Exo", "try parse uri $url")
            Uri.parse(url)
        } catch (e: NullPointerException) {
            SPlog.d("Exo", "null pointer exception for parse uri $url")
            Uri.EMPTY
        }
        val state = media.playerStateProvider.playerStateFlow.value as PlayerModel
        val playerItem = state.playerItem
        // VOD resumes from the current player position when a player exists
        val startPosition = if (playerItem?.streamType == StreamType.Vod) {
            (media.exo2PlayerFlow.value as Player?)?.currentPosition ?: data?.currentPositionMs
        } else {
            data?.currentPositionMs
        }
        // Any DRM descriptor routes to prepareWithDrm, which gets the raw url as well as the
        // parsed uri. Otherwise the scheme picks the data source mode: udp uses progressive mode
        // and every other scheme uses default mode.
        if (data?.mediaUrl?.drm != null) {
            val mediaUrl = data.mediaUrl
            media.prepareWithDrm(mediaUrl, uri, url, startPosition, playerItem?.isRewind ?: false)
        } else {
            val isUdp = uri.scheme == "udp"
            val mediaSourceFactory = media.mediaSourceFactory
            val item = if (isUdp) {
                mediaSourceFactory.currentMode = TordanorDataSourceFactory.TordanorDataSourceMode.PROGRESSIVE_MODE
                createMediaItem(uri, data?.mediaUrl?.id ?: -1, null, null, null, playerItem?.posterUrl ?: "", playerItem?.streamType ?: StreamType.Vod)
            } else {
                mediaSourceFactory.currentMode = TordanorDataSourceFactory.TordanorDataSourceMode.DEFAULT_MODE
                createMediaItem(uri, data?.mediaUrl?.id ?: -1, null, null, null, playerItem?.posterUrl ?: "", playerItem?.streamType ?: StreamType.Vod)
            }
            media.prepare(item, startPosition, (media.playerStateProvider.playerStateFlow.value as PlayerModel).playerItem?.isRewind ?: false)
        }
    }
}
