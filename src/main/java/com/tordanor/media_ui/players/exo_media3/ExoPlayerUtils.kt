/*
 * Builds a Media3 MediaItem from a URI, id and poster artwork, and attaches a DRM configuration
 * only when both a scheme UUID and a DrmEntity are supplied.
 */
package com.tordanor.media_ui.players.exo_media3

import android.net.Uri
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.tordanor.android.base_core.domain.DrmEntity
import com.tordanor.android.base_core.domain.StreamType
import java.util.UUID

fun createMediaItem(
    uri: Uri,
    mediaId: Int,
    drmUuid: UUID?,
    licenseUrl: String?,
    drmEntity: DrmEntity?,
    posterUrl: String,
    streamType: StreamType,
): MediaItem {

    val metaData = MediaMetadata
        .Builder()
        .setArtworkUri(posterUrl.toUri())
        .build()

    val mediaItemBuilder = MediaItem.Builder()
        .setUri(uri)
        .setMediaMetadata(metaData)
        .setMediaId(mediaId.toString())

    // The license URI may stay null, and missing headers become an empty map.
    if (drmUuid != null && drmEntity != null) {
        val builder =
            MediaItem.DrmConfiguration.Builder(drmUuid)
                .setLicenseUri(licenseUrl?.toUri())
                .setLicenseRequestHeaders(
                    drmEntity.headers?.toMap() ?: mapOf()
                )
        // Both branches apply the same DRM configuration and media id, so the stream type does not
        // change the result.
        when (streamType) {
            StreamType.Live -> mediaItemBuilder.setDrmConfiguration(builder.build())
                .setMediaId(mediaId.toString())

            else -> mediaItemBuilder.setDrmConfiguration(
                builder.build()
            )
                .setMediaId(mediaId.toString())
        }
    }

    return mediaItemBuilder.build()
}
