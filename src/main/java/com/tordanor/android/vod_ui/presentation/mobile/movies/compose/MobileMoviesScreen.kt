/*
 * Picks the films screen to draw for each MovieUiState inside MobileVodFeatureScreen, which
 * handles the bars, the player reset, the payment popup and back. Content states get their screens
 * along with viewModel::onAction. Loading and empty category or list states get only a header,
 * with a progress while loading, and preview or player loading gets a progress alone. Category
 * headers take their title from the parent of the state's type, and list headers use the state's
 * default title.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_ui.common.getParentHeader
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.category_content.MobileMovieCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main.MobileMoviesMainScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieListUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.details.MobileMoviesDetailsScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.list.MovieMovieListScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.player.MobileMovieTrailerScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.player.MobileMoviePlayerScreen
import com.tordanor.android.vod_ui.presentation.mobile.common.MobileVodFeatureScreen
import com.tordanor.android.vod_ui.presentation.mobile.common.MobileVodHeaderState
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieUiState

/**
 * The films feature on mobile: the screen of the view model's state (main rows, a category's
 * rows, a list, a film's details, the player). Back on the main screen asks to leave the app, elsewhere it goes back a step.
 */
@Composable
fun MobileMoviesScreen(
    viewModel: MobileMoviesViewModel,
    exitDialog: () -> Unit,
) {
    // Read here because getParentHeader needs a Context and is called inside the content lambda.
    val context = LocalContext.current
    // Remembered per view model so the same lambda reaches MobileVodFeatureScreen on every
    // recomposition. Its back handler is remembered with backAction as a key and would otherwise
    // be rebuilt each time.
    val backAction = remember(viewModel) { { viewModel.onAction(MovieAction.OnBackAction()) } }
    // The state is passed as a lambda and read in MobileVodFeatureScreen through derivedStateOf. A
    // MovieMainUiState counts as the main screen (back asks to leave, top bar allowed) and a
    // MoviePlayerUiState as the player (bottom bar hidden, player not reset).
    MobileVodFeatureScreen<MovieUiState>(
        { viewModel.uiState.value }, NavigationItems.MOVIE_MAIN, { it is MovieMainUiState }, { it is MoviePlayerUiState }, backAction, exitDialog, { viewModel.specialEventFlow },
    ) { currentState, topBarEnable ->
        when (currentState) {
            // The main screen gets !topBarEnable, which is true when the main navigation has no
            // top bar. Any state not matched below falls to else and draws nothing inside the
            // feature screen.
            MovieMainUiState.UiMainLoading -> MobileCircularProgress(true)

            is MovieMainUiState.Content -> MobileMoviesMainScreen(viewModel::onAction, NavigationItems.MOVIE_MAIN, currentState, !topBarEnable)

            is MovieCategoryContentUiState.Content ->
                MobileMovieCategoryContentScreen(viewModel::onAction, NavigationItems.MOVIE_CATEGORY_CONTENT, currentState)

            is MovieCategoryContentUiState.Loading -> MobileVodHeaderState(getParentHeader(currentState.state.type.getParentType(), context), backAction, true)

            is MovieCategoryContentUiState.Empty -> MobileVodHeaderState(getParentHeader(currentState.state.type.getParentType(), context), backAction, false)

            is MovieListUiState.Content -> MovieMovieListScreen(currentState, viewModel::onAction)

            is MovieListUiState.UiListLoading -> MobileVodHeaderState(currentState.state.dataTitleDefault, backAction, true)

            is MovieListUiState.UiListEmpty -> MobileVodHeaderState(currentState.state.dataTitleDefault, backAction, false)

            is MoviePreviewUiState.Content -> MobileMoviesDetailsScreen(viewModel::onAction, currentState)

            is MoviePlayerUiState.Content -> MobileMoviePlayerScreen(viewModel::onAction, currentState, viewModel::mediaObjectFlow)

            is MoviePlayerUiState.Trailer -> MobileMovieTrailerScreen(viewModel::onAction, currentState, viewModel::mediaObjectFlow)

            is MoviePreviewUiState.Loading, MoviePlayerUiState.UiPlayerLoading -> MobileCircularProgress(true)

            else -> Unit
        }
    }
}
