/*
 * Holds one immutable snapshot of the movies screen: the global state, the selection, the player
 * item and the two paging sources. generateMovieUiModel builds it from the domain model and its
 * key map.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.entity

import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

/**
 * generateMovieUiModel fills videoItem only in the Player state and sets either paging source to
 * null when its key check fails.
 */
data class MovieUiModel(
    val pagingSourceCategory: RowsPagingSource?,
    val pagingSourceItems: PagingSource<*>?,
    val selectedItem: Movie?,
    val state: MoviesModel.GlobalMoviesModelState,
    val videoItem: PlayerItemNew?,
    val oldSelectedMovie: Movie?,
    val expectedPagingKey: Map<String, String>
)
