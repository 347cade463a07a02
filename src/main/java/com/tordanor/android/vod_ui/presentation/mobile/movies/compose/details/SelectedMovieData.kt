/*
 * Bundles the selected Movie with its favourite, trailer and play click callbacks.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.details

import com.tordanor.android.base_core.domain.movie.Movie

internal data class SelectedMovieData(
    val selectedItem: Movie,
    val favClick: () -> Unit,
    val trailerClick: () -> Unit,
    val playClick: () -> Unit
)
