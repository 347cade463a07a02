/*
 * Uses the same row layout as the provider-backed variant, but over a fixed ListDto of rows, so
 * nothing is collected or paged here. The start row and item positions are computed once from
 * dto.data, and the outer list state opens at that row. A DisposableEffect links navigationItems
 * to the outer list state. Row items come from MobileRowsWrapperDataListContent, which gets both
 * positions, the width and the scrolling value.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.appDimens

internal class MobileRowsWrapperDataContent(
    private val navigationItems: NavigationItems,
    private val paddingValues: PaddingValues,
    private val isNeedShowLogo: Boolean,
    private val isBannerEnabled: Boolean,
    private val dto: ListDto<RowWrapper>,
    private val contentItem: @Composable (RowsCreationData) -> Unit,
    private val isSubCategorySelected: Boolean,
    private val initialRowId: Int?,
    private val initialInsideRowId: Int?,
) {
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        val verticalPosition = remember {
            // Remembered without keys, so a different dto passed in later does not move the start
            // row. The last match is used when a sub-category is selected, the first otherwise,
            // and no match gives 0.
            val position = if (isSubCategorySelected) dto.data.indexOfLast { it.id == initialRowId }
            else dto.data.indexOfFirst { it.id == initialRowId }
            if (position == -1) 0
            else position
        }
        // An initial item that isn't in the row scrolls the row to its end
        val horizontalPosition = remember {
            val items = dto.data.getOrNull(verticalPosition)?.items.orEmpty()
            if (initialInsideRowId != null) {
                val itemPosition = items.indexOfFirst { it.id == initialInsideRowId }
                if (itemPosition == -1) items.lastIndex.coerceAtLeast(0)
                else itemPosition
            } else 0
        }

        // When the fallback row 0 is not the wanted row, this is false and the list opens at index
        // 0, so the logo stays in view.
        val isRowMatched = dto.data.getOrNull(verticalPosition)?.id == initialRowId
        // A logo item ahead of the rows shifts every row down one index, hence verticalPosition +
        // 1; for example, row 4 opens at index 5.
        val rowState = rememberLazyListState(
            initialFirstVisibleItemIndex = if (isNeedShowLogo && !isBannerEnabled && isRowMatched) verticalPosition + 1
            else verticalPosition
        )
        val width = boxScope.maxWidth
        val isPauseScrolling = MobileRowsWrapperIsScrollingAlt

        // Keyed on rowState, so the effect restarts only when a new outer list state is created.
        DisposableEffect(rowState, MobileRowsWrapperDataEffect(navigationItems, rowState))

        // Unlike the provider-backed variant, spacing is always 40dp and no caller modifier is
        // added.
        LazyColumn(modifier = Modifier
            .fillMaxHeight()
            .width(width),
            state = rowState,
            contentPadding = paddingValues,
            verticalArrangement = Arrangement.spacedBy(appDimens.value40dp),
            content = MobileRowsWrapperDataListContent(
                isNeedShowLogo = isNeedShowLogo,
                isBannerEnabled = isBannerEnabled,
                dto = dto,
                verticalPosition = verticalPosition,
                horizontalPosition = horizontalPosition,
                contentItem = contentItem,
                width = width,
                isPauseScrolling = isPauseScrolling
            )
        )
    }
}
