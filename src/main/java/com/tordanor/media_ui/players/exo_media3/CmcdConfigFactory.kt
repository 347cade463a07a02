/*
 * Builds the Media3 CMCD configuration, pairing a fresh random session id with the analytic id of
 * the current player item and sending the data in request headers.
 */
package com.tordanor.media_ui.players.exo_media3

import androidx.media3.common.MediaItem

import com.tordanor.android.base_core.qa.SPlog

import java.util.UUID

import androidx.media3.exoplayer.upstream.CmcdConfiguration

import androidx.media3.common.util.Assertions.checkArgument

class CmcdConfigFactory(private val media: ExoPlayerMedia3) {

    fun createCmcdConfiguration(item: MediaItem): CmcdConfiguration {
        val playerSessionId = UUID.randomUUID().toString()
        // A missing player item or id produces the text "null" here, because toString on a null
        // reference returns that.
        val mediaAnalyticId = (media.playerStateProvider.playerStateFlow.value as PlayerModel).playerItem?.mediaAnalyticId.toString()
        val requestConfig =
            object : CmcdConfiguration.RequestConfig {}
        // Session and content ids are limited to 64 characters
        checkArgument(playerSessionId.length <= 64)
        checkArgument(mediaAnalyticId.length <= 64)
        val config = CmcdConfiguration(playerSessionId, mediaAnalyticId, requestConfig, CmcdConfiguration.MODE_REQUEST_HEADER)
        SPlog.d("cmcd", " cmcdRequestConfig $config ")
        return config
    }
}
