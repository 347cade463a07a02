package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose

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
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_ui.common.getParentHeader
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController.Companion.updateBarVisibility
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.isTopBarEnable
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileUnAvailableContentPopupDialog
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content.MobileTvShowsCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details.MobileTvShowDetailsScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.list.MobileTvShowsListScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.main.MobileTvShowsMainScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTvShowPlayerScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTvShowTrailerScreen
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowUiState

/**
 * The series feature on mobile: the screen of the view model's state (main rows, a category's
 * rows, a list, a series' details, the player). Back on the main screen asks to leave the app,
 * elsewhere it goes back a step. Content not bought gets its payment popup.
 */
@Composable
fun MobileTvShowsScreen(
    viewModel: MobileTvShowViewModel,
    exitDialog: () -> Unit,
) {
    val context = LocalContext.current
    val topBarEnable = remember { isTopBarEnable(NavigationItems.TV_SHOW) }
    val state: TvShowUiState by remember { derivedStateOf { viewModel.uiState.value } }
    val backAction = remember(viewModel) { { viewModel.onAction(TvShowAction.OnBackAction) } }
    val onMobileBackPressed = remember(exitDialog, backAction) {
        { if (state is TvShowMainUiState) exitDialog() else backAction() }
    }
    val isPlayer = state is TvShowPlayerUiState

    // The player plays on its own screen; the bars belong to the browsing screens.
    if (!isPlayer) LocalMediaController.current.resetPlayerIfNeed(false, true, false)
    LocalTopBarController.current.updateBarVisibility(topBarEnable && state is TvShowMainUiState)
    LocalBottomBarController.current.ChangeCurrentVisibility(!isPlayer)
    MobileUnAvailableContentPopupDialog { viewModel.specialEventFlow }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        when (val currentState = state) {
            is TvShowMainUiState.Content -> MobileTvShowsMainScreen(viewModel::onAction, NavigationItems.TV_SHOW, currentState, !topBarEnable)

            is TvShowCategoryContentUiState.Content ->
                MobileTvShowsCategoryContentScreen(viewModel::onAction, NavigationItems.TV_SHOW_CATEGORY_CONTENT, currentState)

            is TvShowCategoryContentUiState.Loading -> Column {
                MobileBaseHeaderPart(getParentHeader(currentState.state.type.getParentType(), context), backAction) { 1f }
                MobileCircularProgress(true)
            }

            is TvShowCategoryContentUiState.Empty ->
                MobileBaseHeaderPart(getParentHeader(currentState.state.type.getParentType(), context), backAction) { 1f }

            is TvShowListUiState.Content -> MobileTvShowsListScreen(currentState, viewModel::onAction)

            is TvShowListUiState.UiListLoading -> Column {
                MobileBaseHeaderPart(getTypeHeader(currentState.state.type, context, true), backAction) { 1f }
                MobileCircularProgress(true)
            }

            is TvShowListUiState.UiListEmpty ->
                MobileBaseHeaderPart(getTypeHeader(currentState.state.type, context, true), backAction) { 1f }

            is TvShowPreviewUiState.Content -> MobileTvShowDetailsScreen(viewModel::onAction, currentState, viewModel::tvShowEnvironmentState)

            is TvShowPlayerUiState.Content -> MobileTvShowPlayerScreen(viewModel::onAction, currentState, viewModel::mediaObjectFlow)

            is TvShowPlayerUiState.Trailer -> MobileTvShowTrailerScreen(viewModel::onAction, currentState, viewModel::mediaObjectFlow)

            TvShowMainUiState.UiMainLoading, is TvShowPreviewUiState.Loading, TvShowPlayerUiState.UiPlayerLoading -> MobileCircularProgress(true)

            else -> Unit
        }
        BackHandler(true, onMobileBackPressed)
    }
}
