/*
 * Sealed states for the main movie screen: loading, empty, or content built from a row paging
 * source and the main model state.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

sealed class MovieMainUiState : MovieUiState {
    /**
     * The selected movie is nullable, so content can exist with nothing selected.
     */
    data class Content(
        val pagingSourceCategory: RowsPagingSource,
        val state: MoviesModel.GlobalMoviesModelState.Main,
        val selectedItem: Movie?,
    ) : MovieMainUiState()

    data object UiMainLoading : MovieMainUiState()
    data object UiMainEmpty : MovieMainUiState()
}
