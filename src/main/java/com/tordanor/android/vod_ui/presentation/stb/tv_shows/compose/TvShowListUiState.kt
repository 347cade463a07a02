/*
 * Defines the sealed states of the list screen. Every variant declared here carries the list model
 * state. Only Content adds a source of items to page through and a nullable selected item.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.paging.PagingSource

internal sealed class TvShowListUiState : TvShowUiState {

    internal data class UiListEmpty(val state: TvShowModel.GlobalTvShowModelState.List) : TvShowListUiState()
    internal data class UiListLoading(val state: TvShowModel.GlobalTvShowModelState.List) : TvShowListUiState()

    /**
     * Unlike the category Content, this state pages items through a PagingSource with an unknown
     * element type, so consumers must treat the items generically.
     */
    internal data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: TvShowModel.GlobalTvShowModelState.List,
        val selectedItem: TvShow?,
    ) : TvShowListUiState()

}
