package com.tordanor.android.vod_ui.presentation.mobile.movies.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_ui.common.getParentHeader
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController.Companion.updateBarVisibility
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.isTopBarEnable
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.category_content.MobileMovieCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main.MobileMoviesMainScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieListUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileUnAvailableContentPopupDialog
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.details.MobileMoviesDetailsScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.list.MovieMovieListScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.player.MobileMovieTrailerScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.player.MobileMoviePlayerScreen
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
    val context = LocalContext.current
    val topBarEnable = remember { isTopBarEnable(NavigationItems.MOVIE_MAIN) }
    val state: MovieUiState by remember { derivedStateOf { viewModel.uiState.value } }
    val backAction = remember(viewModel) { { viewModel.onAction(MovieAction.OnBackAction()) } }
    val onMobileBackPressed = remember(exitDialog, backAction) {
        { if (state is MovieMainUiState) exitDialog() else backAction() }
    }

    val isPlayer = state is MoviePlayerUiState
    if (!isPlayer) LocalMediaController.current.resetPlayerIfNeed(false, true, false)
    // The top bar belongs to the main screen only; the bottom bar stays on every films screen but the player.
    LocalTopBarController.current.updateBarVisibility(topBarEnable && state is MovieMainUiState)
    LocalBottomBarController.current.ChangeCurrentVisibility(!isPlayer)
    MobileUnAvailableContentPopupDialog { viewModel.specialEventFlow }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        when (val currentState = state) {
            MovieMainUiState.UiMainLoading -> MobileCircularProgress(true)

            is MovieMainUiState.Content -> MobileMoviesMainScreen(viewModel::onAction, NavigationItems.MOVIE_MAIN, currentState, !topBarEnable)

            is MovieCategoryContentUiState.Content ->
                MobileMovieCategoryContentScreen(viewModel::onAction, NavigationItems.MOVIE_CATEGORY_CONTENT, currentState)

            is MovieCategoryContentUiState.Loading -> Column {
                MobileBaseHeaderPart(getParentHeader(currentState.state.type.getParentType(), context), backAction) { 1f }
                MobileCircularProgress(true)
            }

            is MovieCategoryContentUiState.Empty ->
                MobileBaseHeaderPart(getParentHeader(currentState.state.type.getParentType(), context), backAction) { 1f }

            is MovieListUiState.Content -> MovieMovieListScreen(currentState, viewModel::onAction)

            is MovieListUiState.UiListLoading -> Column {
                MobileBaseHeaderPart(currentState.state.dataTitleDefault, backAction) { 1f }
                MobileCircularProgress(true)
            }

            is MovieListUiState.UiListEmpty -> MobileBaseHeaderPart(currentState.state.dataTitleDefault, backAction) { 1f }

            is MoviePreviewUiState.Content -> MobileMoviesDetailsScreen(viewModel::onAction, currentState)

            is MoviePlayerUiState.Content -> MobileMoviePlayerScreen(viewModel::onAction, currentState, viewModel::mediaObjectFlow)

            is MoviePlayerUiState.Trailer -> MobileMovieTrailerScreen(viewModel::onAction, currentState, viewModel::mediaObjectFlow)

            is MoviePreviewUiState.Loading, MoviePlayerUiState.UiPlayerLoading -> MobileCircularProgress(true)

            else -> Unit
        }
        BackHandler(true, onMobileBackPressed)
    }
}
