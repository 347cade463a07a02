package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.media.MediaStatisticsType

/**
 * A stream address from the server: the URL, the item it plays, its DRM (per scheme) and, for live
 * channels, the rewind options; errorCode when the server refused it.
 */
interface MediaUrl {
    val playbackUrl: String?
    val id: Int
    val drm: DrmList?
    val statisticsType: MediaStatisticsType
    val errorCode: InternalErrorResult?
    val liveRewindOptions: LiveRewindOptions?
}

/**
 * DRM licence data by scheme name ("WIDEVINE", "PLAYREADY", "MARLIN").
 */
data class DrmList(val la: Map<String, DrmEntity>?)

/**
 * One scheme's licence server, its request headers and, for offline licences, the stored licence;
 * whether an offline licence is wanted, and the provider, iv and content id of ExpressPlay streams.
 */
data class DrmEntity(
    val licenseUrl: String?,
    val headers: Map<String, String>? = null,
    val drmPersistent: DrmPersistentLicense? = null,
    val persistentLicense: Boolean? = null,
    val provider: String? = null,
    val iv: String? = null,
    val contentId: String? = null,
)

/**
 * A Widevine licence kept on the device: the PSSH key id it is for, the licence key set id and when
 * it expires (ms).
 */
data class DrmPersistentLicense(val drmPsshKid: String, val keyId: ByteArray, val expirationTime: Long)

enum class StreamType {
    Live, Vod
}

/**
 * What the player is given to play: the title, the stream, where to start (ms), whether it is a
 * rewind of a live stream or a trailer; getSimpleData re-asks the current stream data.
 */
data class PlayerItemNew(
    val contentTitle: String,
    val mediaUrl: MediaUrl?,
    val mediaAnalyticId: Int,
    val mediaStatisticsType: com.tordanor.android.base_core.domain.media.MediaStatisticsType,
    val isRewind: Boolean = false,
    val isTrailer: Boolean = false,
    val startPosition: Long? = null,
    val streamType: StreamType,
    val getSimpleData: (suspend () -> com.tordanor.android.base_core.domain.media.SimpleMediaData?)? = null,
    val posterUrl: String? = null,
    val metaData: Map<String, String> = mapOf(),
    val catchUpData: Any? = null,
    val videoDecoderName: String? = null,
) {
    /** The local player this item was handed over from when it was cast, and its hash code. */
    var parentHashCode: Int? = null
    var parentPlayer: Any? = null
    val playerSourceType: PlayerSourceType = PlayerSourceType()
}

/**
 * Where a played item stands: memorizedGMTTimeLong is the position (ms) kept when playback moves
 * to another player, such as a cast device.
 */
class PlayerSourceType {
    var memorizedGMTTimeLong: Long? = null
}

/**
 * Features rows from the server: one carousel's type, items and whether the module page shows it.
 */
data class FeaturesContentDTO(
    val type: com.tordanor.android.base_core.domain.media.FeaturedCarouselType,
    val content: List<com.tordanor.android.base_core.domain.media.FeaturedCarouselContentEntity>,
    val isEnabledOnModulePage: Boolean,
)
