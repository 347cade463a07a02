/*
 * Groups the loading, empty and content states of a category screen under one namespace object.
 * Each state extends the sealed TvShowListUiState, so any exhaustive when over list states must
 * handle these three as well.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

internal object TvShowCategoryContentUiState {

    internal data class Loading(val state: TvShowModel.GlobalTvShowModelState.CategoryContent) : TvShowListUiState()
    internal data class Empty(val state: TvShowModel.GlobalTvShowModelState.CategoryContent) : TvShowListUiState()

    /**
     * Content pages rows through RowsPagingSource. Its selectedItem is nullable, so the UI must
     * also handle a category with nothing selected.
     */
    internal data class Content(
        val pagingSourceCategory: RowsPagingSource,
        val state: TvShowModel.GlobalTvShowModelState.CategoryContent,
        val selectedItem: TvShow?,
    ) : TvShowListUiState()
}
