/*
 * A stored season row keyed by id. Continue-watching episodes are joined to it on
 * seasonParentShowId and the season id.
 */
package com.tordanor.android.data_db.db.vod.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tv_shows_seasons")
data class TvShowSeasonDb(
    val seasonDisplayNumber: String? = null,
    val seasonYear: Int? = null,
    val seasonDirectors: String? = null,
    val seasonSortOrder: Int? = null,
    val seasonName: String,
    val seasonDescription: String? = null,
    @PrimaryKey val id: Int,
    val seasonStars: String? = null,
    val seasonParentShowId: Int
)
