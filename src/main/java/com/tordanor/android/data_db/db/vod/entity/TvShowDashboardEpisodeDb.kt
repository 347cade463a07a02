package com.tordanor.android.data_db.db.vod.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A continue-watching episode with its show and season; the show and the season may be missing.
 */
data class TvShowDashboardEpisodeDb(
    @Embedded val episode: TvShowEpisodeDb,
    @Relation(parentColumn = "episodeParentTvShowId", entityColumn = "id") val tvShow: TvShowDb?,
    @Embedded val season: TvShowSeasonDb?
)
