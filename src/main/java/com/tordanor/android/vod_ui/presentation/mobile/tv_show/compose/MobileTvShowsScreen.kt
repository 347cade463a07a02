/*
 * Maps each series UI state onto its mobile screen inside the shared VOD feature frame.
 * MobileVodFeatureScreen gets a getter for the view model's current state, predicates that single
 * out the main and player states, the back action, the exit callback and a getter for the special
 * event flow. Its trailing lambda receives a state and a top-bar flag and picks one screen. Every
 * screen sends its actions back through viewModel.onAction. Loading and empty category or list
 * states reuse a header-only view that still offers back.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_ui.common.getParentHeader
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content.MobileTvShowsCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details.MobileTvShowDetailsScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.list.MobileTvShowsListScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.main.MobileTvShowsMainScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTvShowPlayerScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTvShowTrailerScreen
import com.tordanor.android.vod_ui.presentation.mobile.common.MobileVodFeatureScreen
import com.tordanor.android.vod_ui.presentation.mobile.common.MobileVodHeaderState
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
    // Read here, during composition, because the header helpers below need a Context and cannot
    // read LocalContext themselves outside a composable scope.
    val context = LocalContext.current
    // Keyed on the view model, so the same lambda instance survives recompositions and is replaced
    // only when a different view model arrives. One instance serves both the frame's back handling
    // and the back button of every header-only state.
    val backAction = remember(viewModel) { { viewModel.onAction(TvShowAction.OnBackAction) } }
    // The state is handed over as a getter rather than a value, so the frame reads
    // viewModel.uiState at the moment it needs it. The main screen's noTopPadding is the inverse
    // of topBarEnable, so the 12dp top inset appears only while the top bar is enabled.
    MobileVodFeatureScreen<TvShowUiState>(
        { viewModel.uiState.value }, NavigationItems.TV_SHOW, { it is TvShowMainUiState }, { it is TvShowPlayerUiState }, backAction, exitDialog, { viewModel.specialEventFlow },
    ) { currentState, topBarEnable ->
        when (currentState) {
            is TvShowMainUiState.Content -> MobileTvShowsMainScreen(viewModel::onAction, NavigationItems.TV_SHOW, currentState, !topBarEnable)

            is TvShowCategoryContentUiState.Content ->
                MobileTvShowsCategoryContentScreen(viewModel::onAction, NavigationItems.TV_SHOW_CATEGORY_CONTENT, currentState)

            is TvShowCategoryContentUiState.Loading -> MobileVodHeaderState(getParentHeader(currentState.state.type.getParentType(), context), backAction, true)

            is TvShowCategoryContentUiState.Empty -> MobileVodHeaderState(getParentHeader(currentState.state.type.getParentType(), context), backAction, false)

            is TvShowListUiState.Content -> MobileTvShowsListScreen(currentState, viewModel::onAction)

            is TvShowListUiState.UiListLoading -> MobileVodHeaderState(getTypeHeader(currentState.state.type, context, true), backAction, true)

            is TvShowListUiState.UiListEmpty -> MobileVodHeaderState(getTypeHeader(currentState.state.type, context, true), backAction, false)

            is TvShowPreviewUiState.Content -> MobileTvShowDetailsScreen(viewModel::onAction, currentState, viewModel::tvShowEnvironmentState)

            is TvShowPlayerUiState.Content -> MobileTvShowPlayerScreen(viewModel::onAction, currentState, viewModel::mediaObjectFlow)

            is TvShowPlayerUiState.Trailer -> MobileTvShowTrailerScreen(viewModel::onAction, currentState, viewModel::mediaObjectFlow)

            // UiMainLoading and UiPlayerLoading are matched by equality as single objects, while
            // every preview Loading instance is matched by type. Any state not listed, including
            // main or player states other than those handled above, draws nothing.
            TvShowMainUiState.UiMainLoading, is TvShowPreviewUiState.Loading, TvShowPlayerUiState.UiPlayerLoading -> MobileCircularProgress(true)

            else -> Unit
        }
    }
}
