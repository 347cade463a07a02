/*
 * Builds the snapshot the TV show screen reads by combining the global state, flags and selected
 * show, season and episode from TvShowModel with paging sources passed in by the caller. The
 * category and shows sources are dropped unless their identity keys match entries in the expected
 * paging key map, while the season and episode sources pass through as given.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

/**
 * A null category or shows source means either that none was supplied or that it was filtered out
 * by a key mismatch.
 */
data class TvShowUiModel(
    val categorySource: RowsPagingSource?,
    val showsSource: PagingSource<*>?,
    val selectedTvShow: TvShow?,
    val state: TvShowModel.GlobalTvShowModelState,
    val oldSelectedTvShow: TvShow?,
    val selectedTvShowSeason: TvShowSeason?,
    val selectedTvShowEpisode: TvShowEpisode?,
    val seasonsSource: PagingSource<*>?,
    val episodes: PagingSource<*>?,

    val isTrailer: Boolean,
    val environmentStateValue: TvShowEnvironmentStateValue?,
    val expectedPagingKey: Map<String, String>
)

/**
 * The selectedTvShow parameter becomes oldSelectedTvShow, while the new selectedTvShow comes from
 * the model. With expectedPagingKey = {"1" to "a"}, a shows source keyed "a" is kept, but any
 * category source becomes null because key "2" is absent.
 */
fun generateTvShowUiModel(
    tvShowModel: TvShowModel,
    categorySource: RowsPagingSource?,
    showsList: PagingSource<*>?,
    selectedTvShow: TvShow?,
    tvShowSeason: PagingSource<*>?,
    tvShowEpisode: PagingSource<*>?,

    environmentStateValue: TvShowEnvironmentStateValue?,
    expectedPagingKey: Map<String, String>
): TvShowUiModel {
    // A source is kept only when an expected key exists and matches its identity key
    return TvShowUiModel(
        state = tvShowModel.getTvShowGlobalState(),
        categorySource = categorySource?.takeIf { source ->
            expectedPagingKey["2"]?.let { source.identityKey == it } == true
        },
        showsSource = showsList?.takeIf { source ->
            expectedPagingKey["1"]?.let { source.identityKey == it } == true
        },
        selectedTvShow = tvShowModel.selectedTvShowItem,
        oldSelectedTvShow = selectedTvShow,
        selectedTvShowSeason = tvShowModel.selectedSeasonItem,
        selectedTvShowEpisode = tvShowModel.selectedEpisodeItem,
        seasonsSource = tvShowSeason,
        episodes = tvShowEpisode,
        isTrailer = tvShowModel.isLastRequestetUrlTrailer,
        environmentStateValue = environmentStateValue,
        expectedPagingKey = expectedPagingKey
    )
}
