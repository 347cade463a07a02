package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbEpisodes
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbSeasons
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsPlayerExtendedSelectionEpisodesFocusDown

/**
 * The player's seasons panel: the series' seasons, the selected one marked; OK on one shows its
 * episodes (onUpdateSelectedSeason). Nothing while the seasons are not loaded.
 */
@Composable
internal fun StbTvShowsPlayerExtendedSelectionSeasons(
    selectedSeason: TvShowSeason?,
    seasons: PagingSource<*>?,
    selectedShow: TvShow,
    onUpdateSelectedTab: (StbTvShowsExtendedState) -> Unit,
    onUpdateSelectedSeason: (TvShowSeason) -> Unit,
    onAction: () -> Unit,
) {
    seasons?.let { StbSeasons(it, selectedSeason, onUpdateSelectedSeason) }
}

/**
 * The player's episodes panel: the episodes of selectedSeason in a row, selectedEpisode named above
 * them; OK on one plays it (onUpdateSelectedEpisode). Down does not leave the row.
 */
@Composable
internal fun StbTvShowsPlayerExtendedSelectionEpisodes(
    selectedSeason: TvShowSeason?,
    selectedEpisode: TvShowEpisode,
    episodes: PagingSource<*>?,
    selectedShow: TvShow,
    onUpdateSelectedTab: (StbTvShowsExtendedState) -> Unit,
    onUpdateSelectedEpisode: (TvShowEpisode) -> Unit,
    onAction: () -> Unit,
) {
    episodes?.let {
        Box(Modifier.focusProperties(StbTvShowsPlayerExtendedSelectionEpisodesFocusDown)) {
            StbEpisodes(it, selectedSeason, selectedEpisode, false, onClick = onUpdateSelectedEpisode)
        }
    }
}
