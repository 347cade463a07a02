package com.tordanor.android.vod_ui.presentation.stb.movies

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.player.MobileMoviePlayerMediaAction
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import co.appmastery.karostream.R
import com.tordanor.android.base_core.SubCategoryItem
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CategorySeeAll
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.generateMovieBundleCustomType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.stb.StbBaseLockedScreen
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.StbVodPreviewContent
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieCategoryAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieDetailsAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMoviePlayAction
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.vod_ui.presentation.stb.common.StbContentButton
import com.tordanor.android.vod_ui.presentation.stb.common.category_content.StbMovieCategoryContent
import com.tordanor.android.vod_ui.presentation.stb.common.category_content.VodUiAction
import com.tordanor.android.vod_ui.presentation.stb.common.list.StbVodListVerticalGrid
import com.tordanor.android.vod_ui.presentation.stb.common.stbRowItemClick
import com.tordanor.android.vod_ui.presentation.stb.common.StbContentPlayer
import com.tordanor.android.vod_ui.presentation.stb.common.StbFeatureRows
import com.tordanor.android.vod_ui.presentation.stb.common.StbMyListButton
import com.tordanor.android.vod_ui.presentation.stb.common.StbNoContentScreen
import com.tordanor.android.vod_ui.presentation.stb.common.StbWatchButton
import com.tordanor.android.vod_ui.presentation.stb.common.stbPaymentOfferShown

/**
 * The STB films feature: the screen of the view model's state (the main rows, a category's rows,
 * a list, a film's details, the player). A film not paid for offers its payment QR code. Back
 * on the main rows goes to the menu, elsewhere it goes back a step. The player plays on its own screen only.
 */
@Composable
fun StbMoviesScreen(viewModel: StbMoviesViewModel, exit: () -> Unit) {
    val context = LocalContext.current
    val onAction = remember(viewModel) { { action: Action -> viewModel.onAction(action) } }
    val state = viewModel.uiState.value
    if (stbPaymentOfferShown(viewModel, viewModel.specialEventFlow)) return
    if (state !is MoviePlayerUiState) LocalMediaController.current.resetPlayerIfNeed(false, true, false)

    when (state) {
        MovieMainUiState.UiMainLoading, is MovieCategoryContentUiState.Loading, is MovieListUiState.UiListLoading,
        is MoviePreviewUiState.Loading, MoviePlayerUiState.UiPlayerLoading -> StbLoadingPlayerScreen()

        MovieMainUiState.UiMainEmpty, is MovieCategoryContentUiState.Empty, is MovieListUiState.UiListEmpty, MoviePreviewUiState.Empty -> StbNoContentScreen()

        is MovieMainUiState.Content -> StbFeatureRows(state.pagingSourceCategory.dataProvider, null, state.state.extrasId, NavigationItems.MOVIE_MAIN, onAction) {
            movieRowClick(it, NavigationItems.MOVIE_MAIN, onAction, context)
        }

        is MovieCategoryContentUiState.Content -> {
            // OK on a card does what it does on the main rows, for the row holding the card.
            val rows = state.pagingSourceCategory.dataProvider.data
            val click = movieRowClick(stbRowItemClick(context, NavigationItems.MOVIE_CATEGORY_CONTENT, onAction), NavigationItems.MOVIE_CATEGORY_CONTENT, onAction, context)
            fun onUiAction(action: VodUiAction) {
                if (action is VodUiAction.OnItemClick) rows.value.content.firstOrNull { action.item in it.items }?.let { click(it, action.item, it.items.indexOf(action.item)) }
            }
            StbMovieCategoryContent(::onUiAction, NavigationItems.MOVIE_CATEGORY_CONTENT, state) { false }
        }

        is MovieListUiState.Content -> {
            // OK on a film opens its details; the bundle's offer goes to the use case.
            fun onListAction(action: Any) {
                if (action is CommonAction.OnItemClickAction) (action.item as? Movie)?.let { onAction(formMovieDetailsAction(it, context, action.navigationItems, action.sourceType, false)) }
                else (action as? Action)?.let(onAction)
            }
            StbVodListVerticalGrid(state.state.type, state.pagingSourceItems, state.selectedItem?.id, ::onListAction, state.state.dataTitleDefault, NavigationItems.MOVIE_LIST) { false }
        }

        is MoviePreviewUiState.Content -> state.selectedItem?.let { StbMovieDetails(it, state.state, onAction) }

        is MoviePlayerUiState.Trailer -> StbContentPlayer(viewModel.mediaObjectState, { onAction(MovieAction.OnBackAction()) })

        // Next and previous (the remote's channel and track keys too) play the list's next or previous film.
        is MoviePlayerUiState.Content -> {
            val playing = remember { mutableStateOf(state) }.apply { value = state }
            StbContentPlayer(viewModel.mediaObjectState, {}, remember { MobileMoviePlayerMediaAction(viewModel::onAction, playing) })
        }
    }
    val navBarController = LocalNavBarController.current
    BackHandler {
        if (state is MovieMainUiState) navBarController.updateNavBarState(true) else onAction(MovieAction.OnBackAction((state as? MoviePreviewUiState.Content)?.selectedItem))
    }
}

/**
 * A click on a films row's card: a category card opens its rows, a bundle its films, and any other
 * item what the main screens' click helper (itemClick) makes of it.
 */
private fun movieRowClick(
    itemClick: (RowWrapper, BaseNameEntity, Int) -> Unit,
    navigation: NavigationItems,
    onAction: (Action) -> Unit,
    context: android.content.Context,
): (RowWrapper, BaseNameEntity, Int) -> Unit = { row, item, index ->
    when (item) {
        is CategorySeeAll -> onAction(MovieAction.UpdateModelState(MoviesModel.GlobalMoviesModelState.CategoryContent(row.type), null, navigation, false))
        is SubCategoryItem -> onAction(formMovieCategoryAction(navigation, item.type, context))
        is BundleItem -> {
            val bundleType = generateMovieBundleCustomType(item)
            onAction(MovieAction.UpdateModelState(MoviesModel.GlobalMoviesModelState.List(bundleType, getTypeHeader(bundleType, context, true), ""), null, navigation, false))
        }
        else -> itemClick(row, item, index)
    }
}

/**
 * A film's details: its picture, name and description over its buttons. Play when it may be
 * watched; otherwise how to watch, which checks the payment with the server and offers the
 * payment QR code while it is not paid; its trailer when it has one; and, signed in, My List
 * (add or remove). A film locked by the parental PIN shows the lock hint instead, which asks for the PIN.
 */
@Composable
private fun StbMovieDetails(movie: Movie, state: MoviesModel.GlobalMoviesModelState.Preview, onAction: (Action) -> Unit) {
    val context = LocalContext.current
    val localizator = LocalAppLocalizator.current
    val isFavorite = remember(movie) { mutableStateOf(movie.isFavorite) }
    val locked = remember(movie) { mutableStateOf(movie.isLocked) }
    val pinAsked = remember(movie) { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxSize().provideDefaultBg()) {
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) { StbVodPreviewContent(movie, true) }
        Row(modifier = Modifier.padding(appDimens.value48dp), horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
            val play = formMoviePlayAction(movie, context, NavigationItems.MOVIE_PREVIEW, state.type, false)
            if (locked.value) StbContentButton(localizator.translateStringRes(R.string.locked_popup_hint), true) { pinAsked.value = true }
            else StbWatchButton(movie, movie.free, movie.purchaseInfo, play, onAction)
            if (movie.trailerPresent) {
                StbContentButton(localizator.translateStringRes(R.string.trailer)) {
                    onAction(formMoviePlayAction(movie, context, NavigationItems.MOVIE_PREVIEW, state.type, true))
                }
            }
            if (!AppConfigProvider.config.isGuestMode && !locked.value) StbMyListButton(movie, isFavorite, onAction)
        }
    }
    if (pinAsked.value) StbBaseLockedScreen(movie.id, { locked.value = false; pinAsked.value = false }, { pinAsked.value = false }, movie.name)
}
