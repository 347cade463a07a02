/*
 * A stored series row keyed by the show id. Besides its catalogue data it keeps the favourite flag
 * and the time that flag changed, which VodDao updates and orders by.
 */
package com.tordanor.android.data_db.db.vod.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tvshows")
data class TvShowDb(
    val landscapeImageUrl: String? = null,
    val isTrailerExists: Boolean? = null,
    val year: Int? = null,
    val portraitImageUrl: String? = null,
    val directors: String? = null,
    val name: String,
    val description: String? = null,
    val ageRatings: String? = null,
    @PrimaryKey val id: Int,
    val stars: String? = null,
    val isWithSeason: Boolean? = null,
    val backgroundImageUrl: String? = null,
    val isFavorite: Boolean = false,
    val changeFavoriteStateDate: Long = 0L,
    val seasonCount: Int = 0,
    val episodeCount: Int = 0
)
