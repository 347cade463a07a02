/*
 * Defines the sealed states of the player screen: loading, a trailer, and Content, which tracks
 * selection down to season and episode.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource

internal sealed class TvShowPlayerUiState : TvShowUiState {

    internal data object UiPlayerLoading : TvShowPlayerUiState()

    /**
     * Trailer always needs a non-null show, unlike Content, where selectedItem may be null.
     */
    internal data class Trailer(
        val selectedItem: TvShow
    ) : TvShowPlayerUiState()

    /**
     * Content holds selectedItem beside oldSelectedItem, plus the chosen season, episode and show
     * environment. Each of these is nullable, so consumers must check every one of them before
     * use.
     */
    internal data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: TvShowModel.GlobalTvShowModelState.Player,
        val selectedItem: TvShow?,
        val oldSelectedItem: TvShow?,
        val selectedSeason: TvShowSeason?,
        val selectedEpisode: TvShowEpisode?,
        val selectedShowEnvironment: TvShowEnvironmentStateValue?,
    ) : TvShowPlayerUiState()
}
