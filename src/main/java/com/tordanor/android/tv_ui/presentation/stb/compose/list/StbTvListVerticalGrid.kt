package com.tordanor.android.tv_ui.presentation.stb.compose.list

import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.LiveSeeAllItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenVerticalGridNew
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerController
import kotlin.reflect.KFunction1
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbFocusBorder

/** The actions the STB TV list screen sends: the live TV's own. */
typealias StbUiAction = Action

/** Four channels a row, as the list's shimmer draws them. */
internal const val STB_TV_LIST_COLUMNS = 4

/**
 * The list's grid and its page indicator kept together: the indicator shows the page of the
 * grid's first visible row; a page chosen on the indicator scrolls the grid there, under the
 * shimmer when the page lies beyond the loaded ones (more than pageSize channels away); right on
 * the last column of the grid moves the focus to the indicator (focusRequesterParentList).
 */
fun Modifier.stbTvListParentModifier(
    gridState: LazyGridState,
    shimmerController: ShimmerController,
    pageIndicatorController: PageIndicatorController,
    pageSize: Int,
    listStateListener: StbBaseListScreenStateListener,
    focusRequesterParentList: FocusRequester,
): Modifier = composed {
    LaunchedEffect(gridState, pageIndicatorController) {
        snapshotFlow { gridState.firstVisibleItemIndex }.collect { pageIndicatorController.onFirstVisibleIndex(it) }
    }
    LaunchedEffect(gridState, pageIndicatorController) {
        pageIndicatorController.requestedIndex.collect { index ->
            if (kotlin.math.abs(index - listStateListener.listGridPosition.intValue) > pageSize) shimmerController.updateState(true)
            gridState.scrollToItem(index)
            // The grid's selection moves to the first channel of that page.
            listStateListener.updateSelected(index, null, null, false)
        }
    }
    onPreviewKeyEvent { keyEvent ->
        val isRight = keyEvent.nativeKeyEvent.action == ACTION_DOWN && keyEvent.nativeKeyEvent.keyCode == KEYCODE_DPAD_RIGHT
        val position = listStateListener.listGridPosition.intValue
        val isLastColumn = position % STB_TV_LIST_COLUMNS == STB_TV_LIST_COLUMNS - 1
        if (isRight && isLastColumn && pageIndicatorController.pagesCount > 1) {
            focusRequesterParentList.requestFocus()
            true
        } else false
    }
}

/**
 * The channels of the list under its header (typeHeader), the channel currentChannelId focused
 * first. OK plays a channel in the player of the list's category (tvMode), which goes back to
 * currentNavigation. The shimmer goes off once the channel the grid is at has loaded.
 */
@Composable
fun StbTvListVerticalGrid(
    pagingSourceChannels: PagingSource<ChannelItem>,
    currentChannelId: Int,
    onActionFunc: KFunction1<StbUiAction, Unit>,
    tvMode: SourceDataType,
    typeHeader: String,
    currentNavigation: NavigationItems,
    gridState: LazyGridState,
    listStateListener: StbBaseListScreenStateListener,
    shimmerController: ShimmerController,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    val items by pagingSourceChannels.linkListFlow().collectAsState()
    val isSelectedLoaded = items.getOrNull(listStateListener.listGridPosition.intValue) != null
    LaunchedEffect(isSelectedLoaded) {
        if (isSelectedLoaded) shimmerController.updateState(false)
    }
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val cardSize = remember { getStbCardSizeByType(screenHeightDp, SourceDataType.TvRentedType) }
    StbTvChannelsVerticalGrid(Modifier, pagingSourceChannels, currentChannelId, typeHeader, gridState, listStateListener, cardSize, onExternalKeyEvents, true) {
        onActionFunc(formTvPlayAction(currentNavigation, tvMode, it))
    }
}

/**
 * The channels of source in a grid of four, over the base list grid: each card shows the
 * channel's logo and name, framed while focused; OK on a channel goes to onClick.
 */
@Composable
internal fun StbTvChannelsVerticalGrid(
    modifier: Modifier,
    source: PagingSource<ChannelItem>,
    selectedId: Int?,
    header: String,
    gridState: LazyGridState,
    listStateListener: StbBaseListScreenStateListener,
    cardSize: DpSize,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    isHeaderVisible: Boolean,
    onClick: (ChannelItem) -> Unit,
) {
    // Stands for a channel whose page has not loaded yet; it draws an empty card.
    val stubItem = remember { LiveSeeAllItem(-1, "", 0) }
    val onItemClick = remember(onClick) { { item: BaseNameEntity? -> if (item is ChannelItem) onClick(item) } }
    StbBaseListScreenVerticalGridNew(
        source, selectedId, header, stubItem, onItemClick, gridState,
        { modifier, item, hasFocus, _, _, _ -> StbTvChannelGridCard(modifier, item as? ChannelItem, hasFocus) },
        cardSize.width, cardSize.height, { _, _ -> }, listStateListener, modifier, onExternalKeyEvents,
        STB_TV_LIST_COLUMNS, false, isHeaderVisible,
    )
}

@Composable
private fun StbTvChannelGridCard(modifier: Modifier, channel: ChannelItem?, hasFocus: Boolean) {
    val shape = RoundedCornerShape(appDimens.value12dp)
    Box(
        modifier = modifier
            .stbFocusBorder(hasFocus, shape)
            .clip(shape)
            .background(appColors.surface.opacityLight10),
        contentAlignment = Alignment.BottomStart,
    ) {
        if (channel == null) return@Box
        channel.channel.logoUrl?.let {
            ImageCoilComponent(modifier = Modifier.fillMaxSize().padding(appDimens.value20dp), data = LogoUrlDto(it), contentScale = ContentScale.Fit)
        }
        StbTextBody1Bold(modifier = Modifier.padding(appDimens.value12dp), text = channel.name, maxLines = 1)
    }
}
