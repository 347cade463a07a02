package com.tordanor.android.base_core.domain.media

/**
 * Where playback stands (ms): position and length of what plays, how far back from now it may be
 * rewound, the current shift into the past, and whether its length still grows (live); how much of
 * a programme has passed, whether the length is final, and whether a live stream plays like on demand.
 */
data class MediaDataCondition(
    val currentPosition: Long,
    val duration: Long,
    val rewindDuration: Long = 0L,
    val offsetValue: Long = 0L,
    val isRuntimeDurationAvailable: Boolean = false,
    val timeHasPassed: Long? = null,
    val isStableDuration: Boolean = true,
    val isLiveLikeOnDemand: Boolean = false,
)

/**
 * What the player needs to (re)start: the stream URL, the item and the position (ms) to start at.
 */
data class SimpleMediaData(
    val mediaUrl: com.tordanor.android.base_core.domain.MediaUrl?,
    val mediaAnalyticId: Int,
    val currentPositionMs: Long?,
)

/**
 * Whether the player may switch to a previous / next item of the list, and switch at all.
 */
data class MediaObjectPositionParams(val isFirst: Boolean, val isLast: Boolean, val isSwitchEnable: Boolean)

enum class TrackType {
    VIDEO, AUDIO, TEXT, UNSUPPORTED
}

/**
 * An audio, video or subtitle track of the stream, as the track menus show it.
 */
interface Track {
    val trackType: TrackType
    val frameRate: Float?
    val uniqueIndex: String
    val caption: String?
    val language: String?
    var isSelected: Boolean
    val height: Int
    val width: Int
    val sortValue: Int
    val isDisabled: Boolean
}
