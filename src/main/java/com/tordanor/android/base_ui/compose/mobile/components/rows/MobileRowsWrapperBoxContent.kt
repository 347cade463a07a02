/*
 * Lays out a vertical list of rows fed by a DataProvider's state, and opens it at a chosen row
 * and, inside that row, at a chosen item. invoke collects the provider's data and works out both
 * start positions once. It then builds a LazyColumn with an optional logo item ahead of the rows.
 * Each row gets its own horizontal list state, asks the provider to load more as it is composed,
 * and is drawn by the caller's contentItem.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.appDimens

internal class MobileRowsWrapperBoxContent(
    private val dataProvider: DataProvider,
    private val navigationItems: NavigationItems,
    private val modifier: Modifier,
    private val paddingValues: PaddingValues,
    private val isNeedShowLogo: Boolean,
    private val isBannerEnabled: Boolean,
    private val contentItem: @Composable (RowsCreationData) -> Unit,
    private val isSubCategorySelected: Boolean,
    private val initialRowId: Int?,
    private val initialInsideRowId: Int?,
) {
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        // Collected as state, so each new emission of the provider's data recomposes the list; the
        // remembered positions below still use only the first value they saw.
        val uiData = dataProvider.data.collectAsState()

        val verticalPosition = remember {
            // With a sub-category selected, the last row with the initial id wins, otherwise the
            // first: for ids [5, 7, 5] and initialRowId 5 that gives 2 versus 0. No match falls
            // back to row 0.
            val position = if (isSubCategorySelected) uiData.value.content.indexOfLast { it.id == initialRowId }
            else uiData.value.content.indexOfFirst { it.id == initialRowId }
            if (position == -1) 0
            else position
        }
        // An initial item that isn't in the row scrolls the row to its end
        val horizontalPosition = remember {
            val items = uiData.value.content.getOrNull(verticalPosition)?.items.orEmpty()
            if (initialInsideRowId != null) {
                val itemPosition = items.indexOfFirst { it.id == initialInsideRowId }
                // Example: item ids [1, 2, 3] and initialInsideRowId 9 give 2; an empty row gives
                // 0 rather than -1.
                if (itemPosition == -1) items.lastIndex.coerceAtLeast(0)
                else itemPosition
            } else 0
        }

        // This is false when the row 0 fallback was used and row 0 is not the wanted row, so the
        // list then opens at the top with the logo in view.
        val isRowMatched = uiData.value.content.getOrNull(verticalPosition)?.id == initialRowId
        // The logo, when shown, takes list index 0, so a matched row at verticalPosition 2 opens
        // at index 3.
        val rowState = rememberLazyListState(
            initialFirstVisibleItemIndex = if (isNeedShowLogo && !isBannerEnabled && isRowMatched) verticalPosition + 1
            else verticalPosition
        )
        val width = boxScope.maxWidth
        val isPauseScrolling = MobileRowsWrapperIsScrolling

        // The effect object gets navigationItems and rowState. Because it is keyed on rowState, it
        // is disposed and started again only when a new list state is created.
        DisposableEffect(rowState, MobileRowsWrapperBoxEffect(navigationItems, rowState))

        LazyColumn(modifier = Modifier
            .fillMaxHeight()
            .width(width)
            .then(modifier),
            state = rowState,
            contentPadding = paddingValues,
            verticalArrangement = Arrangement.spacedBy(if (AppConfigProvider.config.isPhone) appDimens.value32dp else appDimens.value40dp),
            content = {
                if (isNeedShowLogo && !isBannerEnabled) {
                    item {
                        GridLogoItem(isBannerEnabled = isBannerEnabled, isNeedShowLogo = isNeedShowLogo)
                    }
                }

                itemsIndexed(uiData.value.content) { index, item ->
                    key(item.id) {
                        // This is remembered inside key(item.id), so if a different row comes to
                        // this index, the start index and list state are made fresh instead of
                        // reused. Only the row at verticalPosition starts at horizontalPosition;
                        // every other row starts at 0.
                        val horizontalPositionIndex = remember {
                            if (verticalPosition == index) horizontalPosition else 0
                        }
                        val rowItemsState = rememberLazyListState(initialFirstVisibleItemIndex = horizontalPositionIndex)

                        // Called on every composition of the row at this index; the provider
                        // decides whether a page actually loads.
                        dataProvider.loadPageIfNeed(index)
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                            contentItem(
                                RowsCreationData(
                                    content = item,
                                    state = rowItemsState,
                                    width = width,
                                    isScrolling = isPauseScrolling,
                                    rowIndex = index,
                                )
                            )
                        }
                    }
                }
            })
    }
}
