package com.tordanor.android.base_core.domain.media

/**
 * Kinds of playable content, for statistics and last-watched records.
 */
enum class MediaStatisticsType {
    TV, VOD, TvSHOW, CATCHUP, LIVE_EVENT
}

enum class MediaType {
    Tv, Vod, TvShow, Catchup, LiveEvent
}

/**
 * Content the player can play.
 */
interface MediaEntity {
    val mediaType: MediaType
    val mediaStatisticsType: MediaStatisticsType
}

/**
 * Something the player shows, as a screen keeps it.
 */
interface MediaObject
