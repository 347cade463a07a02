/*
 * Builds a MovieUiModel from the domain model. The player item is kept only in the Player global
 * state. Each paging source is passed through only if expectedPagingKey holds a matching entry for
 * it. The selected movie, the old selection and the key map are copied across unchanged.
 */
@file:JvmName("MovieUiModelKt")

package com.tordanor.android.vod_ui.presentation.stb.movies.compose.entity

import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

fun generateMovieUiModel(
    model: MoviesModel,
    item: PlayerItemNew?,
    pagingSourceCategory: RowsPagingSource?,
    pagingSourceItems: PagingSource<*>?,
    oldSelectedMovie: Movie?,
    expectedPagingKey: Map<String, String>
): MovieUiModel {
    val movieGlobalState = model.getMovieGlobalState()
    // In any other global state videoItem is null, even when item is given.
    val movieState =
        if (movieGlobalState is MoviesModel.GlobalMoviesModelState.Player) item else null
    // A paging source is only kept when its identity key matches the expected key
    val catSource =
        if (pagingSourceCategory != null && expectedPagingKey["2"]?.let { it == pagingSourceCategory.identityKey } == true) pagingSourceCategory else null
    // Items are checked against key "1" and categories against key "2". A null source, a missing
    // entry or a different identityKey each yield null.
    val itemsSource =
        if (pagingSourceItems != null && expectedPagingKey["1"]?.let { it == pagingSourceItems.identityKey } == true) pagingSourceItems else null

    return MovieUiModel(
        catSource,
        itemsSource,
        model.selectedMovie,
        movieGlobalState,
        movieState,
        oldSelectedMovie,
        expectedPagingKey
    )
}
