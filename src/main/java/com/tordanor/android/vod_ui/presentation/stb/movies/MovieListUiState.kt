/*
 * MoviesUiStateHandler chooses UiListLoading while there is no items source, UiListEmpty when that
 * source is empty, and Content otherwise.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.PagingSource

/**
 * Besides the classes here, the states in MovieCategoryContentUiState also extend this sealed
 * class.
 */
sealed class MovieListUiState : MovieUiState {

    data class UiListEmpty(val state: MoviesModel.GlobalMoviesModelState.List) : MovieListUiState()
    data class UiListLoading(val state: MoviesModel.GlobalMoviesModelState.List) : MovieListUiState()

    /**
     * The handler fills pagingSourceItems from the Movie paging source.
     */
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: MoviesModel.GlobalMoviesModelState.List,
        val selectedItem: Movie?,
    ) : MovieListUiState()
}
