/*
 * Sealed states for the movie player screen: loading, a trailer, or content built from an item
 * paging source and the player model state.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.PagingSource

sealed class MoviePlayerUiState : MovieUiState {

    /**
     * Holds both the current and the previous selected movie, and either may be null.
     */
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: MoviesModel.GlobalMoviesModelState.Player,
        val selectedItem: Movie?,
        val oldSelectedItem: Movie?,
    ) : MoviePlayerUiState()

    data object UiPlayerLoading : MoviePlayerUiState()
    /**
     * Unlike Content, a trailer always needs a non-null movie.
     */
    data class Trailer(
        val selectedItem: Movie,
    ) : MoviePlayerUiState()
}
