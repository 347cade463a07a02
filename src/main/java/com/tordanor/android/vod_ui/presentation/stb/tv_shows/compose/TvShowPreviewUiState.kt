/*
 * Defines the preview states of the TV show list as subclasses of TvShowListUiState. Every variant
 * carries the Preview global state, and only Content adds the paging source and the current
 * selections.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource

internal object TvShowPreviewUiState {

    /**
     * Holds both the current and the previous show. Every selection field may be null, but the
     * paging source is always present.
     */
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: TvShowModel.GlobalTvShowModelState.Preview,
        val selectedItem: TvShow?,
        val oldSelectedTvShow: TvShow?,
        val selectedSeason: TvShowSeason?,
        val selectedEpisode: TvShowEpisode?
    ) : TvShowListUiState()

    data class Empty(
        val state: TvShowModel.GlobalTvShowModelState.Preview
    ) : TvShowListUiState()

    data class Loading(
        val state: TvShowModel.GlobalTvShowModelState.Preview
    ) : TvShowListUiState()
}
