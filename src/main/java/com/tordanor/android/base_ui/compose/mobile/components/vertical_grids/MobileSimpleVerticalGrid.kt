package com.tordanor.android.base_ui.compose.mobile.components.vertical_grids

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.getAppDimens
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList

/**
 * A mobile list screen's paged grid over source: as many columns of cardWidth as the screen holds,
 * each cell (stubItem while its page loads) drawn by contentItem, which is told whether the grid
 * scrolls, and clicks going to click. It opens at the item with selectedId.
 */
@Composable
fun MobileSimpleVerticalGrid(
    source: PagingSource<*>,
    selectedId: Int?,
    contentItem: @Composable (BaseIdEntity, () -> Boolean) -> Unit,
    stubItem: BaseIdEntity,
    cardHeight: Dp,
    click: (BaseIdEntity) -> Unit,
    cardWidth: Dp,
    paddingValues: PaddingValues,
) {
    val content: MutableState<List<Any?>?> = remember { mutableStateOf(source.dataList) }
    LaunchedEffect(source) { collectLinkList(source, content) }
    val state = rememberLazyGridState(remember { source.dataList.indexOfFirst { selectedId != null && it?.id == selectedId }.coerceAtLeast(0) })
    // A class cannot stand for a composable function type at run time (it has no bridge for the
    // composer's parameters), so the grid gets a composable lambda calling it.
    val resultContentItem: @Composable (BaseIdEntity) -> Unit = remember(state) {
        MobileSimpleVerticalGridResultContentItem(contentItem) { state.isScrollInProgress }.let { item -> @Composable { entity: BaseIdEntity -> item(entity) } }
    }
    val items = remember(content.value) { (content.value ?: emptyList()).map { it as BaseIdEntity? }.toPersistentList() }
    MobileSimpleVerticalGridContent(items, state, source::loadPageIfNeed, stubItem, cardWidth, resultContentItem, click, cardHeight, paddingValues)
}

/**
 * The grid of MobileSimpleVerticalGrid over a loaded list of items (null while their page loads).
 */
@Composable
fun MobileSimpleVerticalGridContent(
    items: PersistentList<BaseIdEntity?>,
    state: LazyGridState,
    loadPageIfNeed: (Int) -> Unit,
    stubItem: BaseIdEntity,
    cardWidth: Dp,
    contentItem: @Composable (BaseIdEntity) -> Unit,
    click: (BaseIdEntity) -> Unit,
    cardHeight: Dp,
    paddingValues: PaddingValues,
) {
    val columns = remember { mutableIntStateOf(1) }
    updateColumns(LocalConfiguration.current.screenWidthDp, cardWidth.value, columns)
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns.intValue.coerceAtLeast(1)),
        state = state,
        contentPadding = paddingValues,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value12dp),
        content = MobileSimpleVerticalGridContentItems(items, stubItem, loadPageIfNeed, cardHeight, cardWidth, click, contentItem),
    )
}
