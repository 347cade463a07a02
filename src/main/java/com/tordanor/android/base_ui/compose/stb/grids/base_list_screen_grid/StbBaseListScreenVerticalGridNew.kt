package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.grids.StbGridSelectedProvider

/**
 * A list screen's grid of cards in columns columns over source: the title (when isHeaderVisible)
 * and, when isAdditionalHeaderVisible, the screen's own header content (a bundle's offer) above the
 * cards. Each card (stubItem while its page loads) is drawn by itemContent with its modifier, item,
 * focus, index, whether it is enabled and whether it is the last, asks the source for its page when
 * shown, reports its selection to screenStateListener and goes to onItemClick when clicked. The
 * item with selectedId takes the focus when the grid opens. Keys go to onExternalKeyEvents first.
 * bundle is the bundle the list belongs to, if any.
 */
@Composable
fun StbBaseListScreenVerticalGridNew(
    source: PagingSource<*>,
    selectedId: Int?,
    headerName: String,
    stubItem: BaseNameEntity,
    onItemClick: (BaseNameEntity?) -> Unit,
    gridState: LazyGridState,
    itemContent: @Composable (Modifier, BaseNameEntity?, Boolean, Int, Boolean, Boolean) -> Unit,
    cardWidth: Dp,
    cardHeight: Dp,
    additionalHeaderContent: @Composable (Modifier, Boolean) -> Unit,
    screenStateListener: StbBaseListScreenStateListener,
    modifier: Modifier,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    columns: Int,
    isAdditionalHeaderVisible: Boolean,
    isHeaderVisible: Boolean,
    bundle: BundleItem? = null,
) {
    val items by source.linkListFlow().collectAsState()
    val dimens = getAppDimens()
    Column(modifier = modifier.fillMaxSize().onPreviewKeyEvent { onExternalKeyEvents(it) }) {
        if (isHeaderVisible) {
            ListScreenHeaderComponent(onResetClicked = {}, message = bundle?.name ?: headerName, height = dimens.value60dp, screenFocusReq = remember { FocusRequester() })
        }
        if (isAdditionalHeaderVisible) {
            val headerSource = remember { MutableInteractionSource() }
            val headerFocused by headerSource.collectIsFocusedAsState()
            additionalHeaderContent(Modifier.fillMaxWidth().focusable(interactionSource = headerSource), headerFocused)
        }
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            state = gridState,
            contentPadding = PaddingValues(dimens.value20dp),
            horizontalArrangement = Arrangement.spacedBy(dimens.value20dp),
            verticalArrangement = Arrangement.spacedBy(dimens.value20dp),
        ) {
            itemsIndexed(items) { index, listItem ->
                val item = (listItem as? BaseNameEntity) ?: stubItem
                val interactionSource = remember { MutableInteractionSource() }
                val requester = remember { FocusRequester() }
                val hasFocus by interactionSource.collectIsFocusedAsState()
                LaunchedEffect(index) { source.loadPageIfNeed(index) }
                StbGridSelectedProvider(screenStateListener, index, requester, selectedId, item.id, interactionSource)
                itemContent(
                    Modifier
                        .size(cardWidth, cardHeight)
                        .focusRequester(requester)
                        .clickable(interactionSource = interactionSource, indication = null) { onItemClick(item) }
                        .focusable(interactionSource = interactionSource),
                    item,
                    hasFocus,
                    index,
                    true,
                    index == items.lastIndex,
                )
            }
        }
    }
}
