package com.tordanor.android.tv_ui.presentation.stb.compose.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.LocalCustomFocusManager
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.rememberedListScreenState
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.tv_ui.presentation.stb.StbTvCard
import com.tordanor.android.tv_ui.presentation.stb.compose.list.StbTvChannelsVerticalGrid
import kotlinx.collections.immutable.PersistentList

/**
 * The categories of the live TV, one under another; the one of currentType is marked and is where
 * the focus goes from the nav bar. OK on another category shows its channels.
 */
@Composable
fun StbTvMainScreenCategories(
    modifier: Modifier,
    data: PersistentList<*>,
    currentType: Int,
    onAction: (TvAction) -> Unit,
) {
    val contentRequester = remember { FocusRequester() }
    val navBarController = LocalNavBarController.current
    LaunchedEffect(navBarController) { requestCategoriesContentFocus(navBarController, contentRequester) }
    LazyColumn(modifier = modifier, verticalArrangement = Arrangement.spacedBy(appDimens.value12dp)) {
        itemsIndexed(data.filterIsInstance<SourceDataType>()) { _, type ->
            val isSelected = type.typeId == currentType
            val select = remember(type, isSelected) { StbTvMainScreenCategoryListItemAction(isSelected, onAction, type) }
            val itemModifier = if (isSelected) Modifier.fillMaxWidth().focusRequester(contentRequester) else Modifier.fillMaxWidth()
            StbTvCard(itemModifier, getTypeHeader(type, false), null, false, isSelected, select)
        }
    }
}

/**
 * The channels of the chosen category (currentType, with currentExtrasId for a bundle) in a grid;
 * the selected channel, or the first, takes the focus. A new category starts a new grid. OK plays
 * the channel, the player going back to the main screen. isActive (the screen entered anew while
 * the nav bar holds the focus) keeps the focus in the nav bar: the grid does not take it first.
 */
@Composable
fun StbTvMainScreenGridComponent(
    modifier: Modifier,
    selectedChannelId: Int?,
    pagingSourceChannels: PagingSource<ChannelItem>?,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    onAction: (TvAction) -> Unit,
    currentType: SourceDataType,
    currentExtrasId: Int?,
    isActive: Boolean,
) {
    if (pagingSourceChannels == null) return
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val cardSize = remember { getStbCardSizeByType(screenHeightDp, SourceDataType.TvRentedType) }
    key(currentType.typeId, currentExtrasId) {
        val channels = remember { pagingSourceChannels.dataList }
        val selectedId = remember { selectedChannelId ?: channels.firstOrNull()?.id }
        val startIndex = remember { maxOf(channels.indexOfFirst { it?.id == selectedId }, 0) }
        val gridState = rememberLazyGridState(startIndex)
        val focusManager = remember { CustomFocusManager(false).apply { isBlockInitFocusEnable = isActive } }
        CompositionLocalProvider(LocalCustomFocusManager provides focusManager) {
            val listState = rememberedListScreenState(startIndex)
            StbTvChannelsVerticalGrid(modifier, pagingSourceChannels, selectedId, "", gridState, listState, cardSize, onExternalKeyEvents, false) {
                onAction(formTvPlayAction(NavigationItems.TV_MAIN_SCREEN, currentType, it))
            }
        }
    }
}
