/*
 * A stored episode row keyed by episodeId. It is linked to its show by episodeParentTvShowId and,
 * when it has one, to its season by episodeParentSeasonId. It appears in the continue-watching row
 * only while episodeLatestPosition is non-zero and below episodeVideoDuration.
 */
package com.tordanor.android.data_db.db.vod.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tv_shows_episodes")
data class TvShowEpisodeDb(
    val episodeDisplayNumber: String? = null,
    val episodeWatched: Boolean? = null,
    val episodeReleaseTime: Int? = null,
    val episodeDirectors: String? = null,
    val episodeSortOrder: Int? = null,
    val episodeLength: String? = null,
    val episodeName: String? = null,
    val episodeDescription: String? = null,
    @PrimaryKey val episodeId: Int,
    val episodeStars: String? = null,
    val episodeResolution: String? = null,
    val episodeLandscapeImageUrl: String? = null,
    val episodePortraitImageUrl: String? = null,
    val episodeBackgroundImageUrl: String? = null,
    val episodeParentTvShowId: Int,
    val episodeParentSeasonId: Int? = null,
    val episodeWatchedTime: Long? = null,
    val episodeVideoDuration: Long? = null,
    val episodeLatestPosition: Long? = null,
    val episodeExternalId: String? = null
)
