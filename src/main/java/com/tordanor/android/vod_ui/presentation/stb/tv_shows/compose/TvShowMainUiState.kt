/*
 * Defines the sealed states of the main screen. The empty and loading states are singletons that
 * carry no data. Content pairs a row paging source with the main model state and a nullable
 * selection.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

internal sealed class TvShowMainUiState : TvShowUiState {

    /**
     * As data objects, these states carry no payload, so a when expression matches them directly
     * without a type check.
     */
    internal data object UiMainEmpty : TvShowMainUiState()
    internal data object UiMainLoading : TvShowMainUiState()

    internal data class Content(
        val pagingSourceCategory: RowsPagingSource,
        val state: TvShowModel.GlobalTvShowModelState.Main,
        val selectedItem: TvShow?,
    ) : TvShowMainUiState()
}
