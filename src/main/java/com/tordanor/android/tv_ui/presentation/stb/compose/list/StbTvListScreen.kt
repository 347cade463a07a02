/*
 * Builds the set-top-box channel list screen as a box holding a page indicator, a vertical channel
 * grid, a loading shimmer and the quick channel search overlay. The shimmer, page indicator, grid
 * scroll and list focus state are created once here and handed both to the parent modifier and to
 * the children, so they all act on the same state. Key events reaching the box go first to the
 * quick channel search controller.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbQCSScreen
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.rememberedListScreenState
import com.tordanor.android.tv_ui.presentation.TvListUiState
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.StbTvPageIndicatorComponent
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.rememberPageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.StbTvMainScreenShimmer
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.rememberShimmerController

import kotlin.reflect.KFunction1

@Composable
fun StbTvListScreenContent(onActionFunc: KFunction1<StbUiAction, Unit>,
                           currentNavigation: NavigationItems,
                           pageCapacity: Int,
                           onExternalKeyEvents: (KeyEvent) -> Boolean,
                           uiState: TvListUiState.Content) {

    val shimmerController = rememberShimmerController()
    // When the paging source has no loaded list, the indicator is given a total size of 0.
    val pageIndicatorController = rememberPageIndicatorController(totalSize = uiState.pagingSourceChannels.dataList?.size ?: 0,
        pageSize = uiState.pagingSourceChannels.pageSize,
        pageCapacity = pageCapacity
    )
    // The same requester goes to the parent modifier and to the page indicator, so focus can be
    // sent to the indicator from the parent.
    val socket = remember { FocusRequester() }
    // Start values are taken once, on first composition
    val paginSource = remember { uiState.pagingSourceChannels.dataList }
    // Uses the selected channel's id, else the id of the first loaded item, else 0; because of
    // remember, later changes to uiState do not change it.
    val currentChannelId = remember { uiState.selectedChannel?.id ?: paginSource?.first()?.id ?: 0 }
    // indexOfFirst gives -1 when no item matches, which is raised to 0: for ids 5, 9, 12 and
    // current id 9 the index is 1; for id 7 it is 0.
    val startSelectedIndex = remember { if (paginSource == null) 0 else paginSource.indexOfFirst { it?.id == currentChannelId }.coerceAtLeast(0) }
    // The grid and the list state both start on the same index, so the first visible item and the
    // selected item agree.
    val gridState: LazyGridState = rememberLazyGridState(startSelectedIndex)
    val listScreenState = rememberedListScreenState(startSelectedIndex)
    val focusManager = LocalFocusManager.current
    val contentFocusAction: () -> Unit = remember {
        {
            // Focuses the item requester kept in the list state; without one, focus is moved left
            // instead.
            if (listScreenState.listScreenState.value.focusHelper?.focusRequester != null) listScreenState.listScreenState.value.focusHelper?.focusRequester?.requestFocus() else focusManager.moveFocus(
                FocusDirection.Left
            )
        }
    }
    // The channel the number typed on the remote found is played.
    val qcsSuccessAction: (ChannelItem) -> Unit = remember {
        {
            // The play action is always built with TV_LIST and the default source type, whatever
            // currentNavigation is.
            onActionFunc(formTvPlayAction(NavigationItems.TV_LIST, SourceDataType.DefaultType, it))
        }
    }

    val qcsController = LocalQcsController.current
    // Keyed on the controller, so a new controller from the composition local gives a new handler;
    // a true result consumes the key event.
    val controllersChain = remember(qcsController) { { keyEvent: KeyEvent -> qcsController.onKeyEvent(keyEvent) } }
    Box(
        modifier = Modifier
            .onKeyEvent(controllersChain)
            .fillMaxSize()
            .stbTvListParentModifier(
                gridState = gridState, shimmerController = shimmerController, pageIndicatorController = pageIndicatorController, pageSize = uiState.pagingSourceChannels.pageSize, listStateListener = listScreenState,
                focusRequesterParentList = socket
            ), contentAlignment = Alignment.TopStart) {

        StbTvPageIndicatorComponent(pageIndicatorController = pageIndicatorController, contentComposeFocusAction = contentFocusAction, modifier = Modifier.align(Alignment.CenterEnd), onExternalKeyEvents = onExternalKeyEvents, focusRequester = socket)

        StbTvListVerticalGrid(pagingSourceChannels = uiState.pagingSourceChannels,
            currentChannelId = currentChannelId,
            onActionFunc = onActionFunc,
            tvMode = uiState.state.type,
            typeHeader = getTypeHeader(uiState.state.type, true),
            currentNavigation = currentNavigation,
            gridState = gridState,
            listStateListener = listScreenState,
            shimmerController = shimmerController,
            onExternalKeyEvents = onExternalKeyEvents)
        // Placed after the grid, so within the box the shimmer is drawn over it.
        StbTvMainScreenShimmer(shimmerController = shimmerController, modifier = Modifier.align(Alignment.Center))

        // Drawn last, above everything else; when it gives up focus, contentFocusAction returns
        // focus to the grid.
        StbQCSScreen(contentFocusAction, qcsSuccessAction)
    }
}
