package com.tordanor.android.base_ui.compose.stb.action_helpers

import android.content.Context
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.common.getTypeHeader

/**
 * The actions a film or series click sends: each opens the item's feature in the right state,
 * within the items of type; categoryType is the screen back returns to.
 */

/**
 * Plays the film, or its trailer when isCheatReplaySelecting.
 */
fun formMoviePlayAction(movie: Movie, context: Context, categoryType: NavigationItems, type: SourceDataType, isCheatReplaySelecting: Boolean): MovieAction.UpdateModelState =
    MovieAction.UpdateModelState(MoviesModel.GlobalMoviesModelState.Player(type, getTypeHeader(type, context, true), ""), movie, categoryType, isCheatReplaySelecting)

/**
 * Opens the film's details; isCheatReplaySelecting starts its trailer there.
 */
fun formMovieDetailsAction(movie: Movie, context: Context, categoryType: NavigationItems, type: SourceDataType, isCheatReplaySelecting: Boolean): MovieAction.UpdateModelState =
    MovieAction.UpdateModelState(MoviesModel.GlobalMoviesModelState.Preview(type, getTypeHeader(type, context, true), ""), movie, categoryType, isCheatReplaySelecting)

/**
 * Opens the series' details with nothing of it selected.
 */
fun formTvShowDetailsAction(tvShow: TvShow, categoryType: NavigationItems, type: SourceDataType): TvShowAction.UpdateModelAction =
    TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.Preview(type), null, tvShow, null, categoryType)

/**
 * Plays the series' episode of season, or its trailer when isCheatReplaySelecting.
 */
fun formTvShowPlayAction(
    tvShow: TvShow,
    categoryType: NavigationItems,
    type: SourceDataType,
    isCheatReplaySelecting: Boolean,
    season: TvShowSeason?,
    episode: TvShowEpisode?,
): TvShowAction.UpdateModelAction =
    TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.Player(type), episode, tvShow, season, categoryType, isCheatReplaySelecting)
