/*
 * MoviesUiStateHandler picks among these states: Loading while there is no rows source, Empty when
 * that source is empty, and Content otherwise.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

/**
 * Grouping object only: the sub-category rows of one category. Its states extend
 * MovieListUiState.
 */
object MovieCategoryContentUiState {

    data class Loading(val state: MoviesModel.GlobalMoviesModelState.CategoryContent) : MovieListUiState()
    data class Empty(val state: MoviesModel.GlobalMoviesModelState.CategoryContent) : MovieListUiState()

    /**
     * selectedItem is null when nothing is selected.
     */
    data class Content(
        val pagingSourceCategory: RowsPagingSource,
        val state: MoviesModel.GlobalMoviesModelState.CategoryContent,
        val selectedItem: Movie?,
    ) : MovieListUiState()
}
