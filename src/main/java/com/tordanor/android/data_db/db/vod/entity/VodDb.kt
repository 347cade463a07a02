/*
 * Holds one video title's catalogue details together with per-viewer state such as watched flag,
 * playback position and favourite status; only id and name must be given.
 */
package com.tordanor.android.data_db.db.vod.entity

/**
 * As a data class, equality and copy cover every field, so two instances with the same id but
 * different playback or favourite state are not equal.
 */
data class VodDb(
    val id: Int,
    val name: String,
    val orderType: String? = null,
    val year: Int? = null,
    val directors: String? = null,
    val length: String? = null,
    val description: String? = null,
    val stars: String? = null,
    val resolution: String? = null,
    val watched: Boolean = false,
    val price: Double? = null,
    val imageUrl: String? = null,
    val ageRatings: String? = null,
    val trailerPresent: Boolean = false,
    val latestPosition: Long? = null,
    val videoDuration: Long? = null,
    val update: Long? = null,
    val watched_date: Long? = null,
    val isFavorite: Boolean = false,
    val imageBackgroundUrl: String? = null,
    val imageHorisontalUrl: String? = null,
    val changeFavoriteStateDate: Long = 0L
)
