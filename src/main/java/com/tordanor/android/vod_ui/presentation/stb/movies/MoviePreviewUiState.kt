/*
 * Sealed states for the movie preview screen: empty, loading, or content with an item paging
 * source, the preview model state and current and previous selections.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.PagingSource

sealed class MoviePreviewUiState : MovieUiState {
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: MoviesModel.GlobalMoviesModelState.Preview,
        val selectedItem: Movie?,
        val oldSelectedMovie: Movie?,
    ) : MoviePreviewUiState()

    /**
     * Loading still carries the preview model state, while Empty carries no data.
     */
    data class Loading(val state: MoviesModel.GlobalMoviesModelState.Preview) : MoviePreviewUiState()
    data object Empty : MoviePreviewUiState()
}
