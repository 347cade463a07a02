/*
 * Renders the mobile TV section by switching on one UI state read from the view model, drawing a
 * skeleton, empty view, main rows or grid, channel list, player, or spinner for each variant. The
 * main and list branches first set the top bar's visibility and show the bottom bar, and the
 * content branches also pick the bottom bar's navigation item. Back presses open the exit dialog
 * on main content and otherwise send a back action to the view model. An unavailable-content popup
 * is composed next to the Box and fed by the view model's special event flow.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import androidx.activity.compose.BackHandler
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.isTopBarEnable
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController.Companion.updateBarVisibility
import com.tordanor.android.base_ui.compose.mobile.components.skeletons.MobileChannelsBundleGridScreenSkeleton
import com.tordanor.android.base_ui.compose.mobile.components.skeletons.MobileChannelsGridScreenSkeleton
import com.tordanor.android.base_ui.compose.mobile.components.skeletons.MobileChannelsMainGridScreenSkeleton
import com.tordanor.android.base_ui.compose.mobile.components.skeletons.MobileChannelsMainScreenSkeleton
import com.tordanor.android.tv_ui.presentation.TvListUiState
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.TvUiState
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.tv_ui.presentation.mobile.compose.list.MobileTvListScreen
import com.tordanor.android.tv_ui.presentation.mobile.compose.main.MobileTvMainScreen
import com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component.MobileTvMainGridScreen

import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileUnAvailableContentPopupDialog

import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.MobileTvPlayerScreen

@Composable
fun MobileTvScreen(
    viewModel: MobileTvViewModel,
    exitDialog: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The view model's linkUiStateChannelsFlow reference is the derivation, so snapshot state
        // read inside it triggers recomposition; remember has no key, so the derived state stays
        // bound to the view model passed on first composition.
        val screenState: TvUiState by remember { derivedStateOf(viewModel::linkUiStateChannelsFlow) }

        // Computed once and shared by every main-screen branch; the list branches shadow it with
        // false.
        val isEdBarEnable = remember { isTopBarEnable(NavigationItems.TV_MAIN_SCREEN) }

        // True for every state except the player ones, and passed as the second argument on each
        // recomposition.
        val isBlackStatusBar = screenState !is TvPlayerUiState
        LocalMediaController.current.resetPlayerIfNeed(
            false,
            isBlackStatusBar,
            false
        )

        // Only the two main content states open the exit dialog; loading, empty, list and player
        // states hand back to the view model. Branches that compose their own back handling, such
        // as the main Empty view with useBackHandler = true, are composed later than this handler,
        // and Compose gives priority to the most recently composed enabled BackHandler.
        BackHandler {
            if (screenState is TvMainUiState.ContentRowType || screenState is TvMainUiState.ContentGridType) {
                exitDialog.invoke()
            } else {
                viewModel.onAction(TvAction.OnBackAction)
            }
        }
        // Shared navigation callback for the list skeletons and the list empty view, sending the
        // same action as the non-exit back path.
        val navRequester: () -> Unit = {
            viewModel.onAction(TvAction.OnBackAction)
        }

        // Copies the delegated property into a local so each branch can smart-cast it to its
        // concrete state type.
        when (val state = screenState) {
            is TvMainUiState.LoadingRowsType -> {
                LocalTopBarController.current.updateBarVisibility(isEdBarEnable)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
                MobileChannelsMainScreenSkeleton(isEdBarEnable)
            }

            is TvMainUiState.LoadingGridType -> {
                LocalTopBarController.current.updateBarVisibility(isEdBarEnable)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
                MobileChannelsMainGridScreenSkeleton(isEdBarEnable)
            }

            is TvMainUiState.Empty -> {
                LocalTopBarController.current.updateBarVisibility(isEdBarEnable)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
                MobileNoContentDefault(isPerformBackAllow = false, useBackHandler = true)
            }

            is TvMainUiState.ContentRowType -> {
                LocalTopBarController.current.updateBarVisibility(isEdBarEnable)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
                // The selected bottom bar item comes from the state's own navValue.
                LocalBottomBarController.current.setNavItem(state.state.navValue)
                MobileTvMainScreen(
                    viewModel::onAction,
                    NavigationItems.TV_MAIN_SCREEN,
                    state,
                    isEdBarEnable
                )
            }

            is TvMainUiState.ContentGridType -> {
                LocalTopBarController.current.updateBarVisibility(isEdBarEnable)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
                LocalBottomBarController.current.setNavItem(state.state.navValue)
                MobileTvMainGridScreen(
                    state,
                    viewModel::onAction,
                    navigationItem = NavigationItems.TV_MAIN_SCREEN,
                    isEdBarEnable = isEdBarEnable
                )
            }

            is TvListUiState.Loading -> {
                // Shadows the outer flag, so every list state calls updateBarVisibility(false)
                // whatever the main screen's setting.
                val isEdBarEnable = false
                LocalTopBarController.current.updateBarVisibility(isEdBarEnable)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
                // Bundle sources get the bundle skeleton with an empty title, and other source
                // types get the header from getTypeHeader(false).
                if (state.state.type is CustomSourceType.CustomBundleType) {
                    MobileChannelsBundleGridScreenSkeleton("", navRequester)
                } else {
                    MobileChannelsGridScreenSkeleton(
                        state.state.type.getTypeHeader(false),
                        navRequester
                    )
                }
            }

            is TvListUiState.Empty -> {
                val isEdBarEnable = false
                LocalTopBarController.current.updateBarVisibility(isEdBarEnable)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)
                // Arguments are positional, with the header taken from the source type in the same
                // way as the loading skeleton.
                MobileNoContentDefault(
                    true,
                    navRequester,
                    state.state.type.getTypeHeader(false),
                    true
                )
            }

            is TvListUiState.Content -> {
                val isEdBarEnable = false
                LocalTopBarController.current.updateBarVisibility(isEdBarEnable)
                LocalBottomBarController.current.ChangeCurrentVisibility(true)

                // Unlike the main branches, the list uses the fixed TV_LIST item rather than a
                // value from the state.
                LocalBottomBarController.current.setNavItem(NavigationItems.TV_LIST)
                MobileTvListScreen(
                    state,
                    viewModel::onAction,
                )
            }

            is TvPlayerUiState.UiPlayer -> {
                // The player branches leave both bar controllers untouched, so the bars keep
                // whatever the last branch set. The screen also gets a second flow link for
                // per-item player state.
                MobileTvPlayerScreen(
                    linkOnAction = viewModel::onAction,
                    state = state,
                    linkPlayerItemState = viewModel::linkPlayerItemStateFlow
                )
            }

            is TvPlayerUiState.UiPlayerLoading -> {
                // While the player loads, only a progress indicator is shown.
                MobileCircularProgress(true)
            }

            else -> {}
        }
    }

    // Placed outside the Box and the when, so it is composed in every state, including the else
    // case that draws nothing.
    MobileUnAvailableContentPopupDialog(viewModel::linkSpecialEventSharedFlow)
}
