/*
 * Draws one row of a fixed row list at a given index inside a full-width Box, using contentItem.
 * The row gets a horizontal list state that opens at horizontalPosition only for the row at
 * verticalPosition, and at 0 for every other row.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_ui.compose.RowsCreationData

internal class MobileRowsWrapperDataItemContent(
    private val items: List<RowWrapper>,
    private val verticalPosition: Int,
    private val horizontalPosition: Int,
    private val contentItem: @Composable (RowsCreationData) -> Unit,
    private val width: Dp,
    private val isScrolling: () -> Boolean,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must fall within items, or this throws IndexOutOfBoundsException.
        val item = items[index]
        // Scoping the state to the row id means a different row appearing at this index gets fresh
        // remembered state instead of the previous row's scroll position.
        key(item.id) {
            val horizontalPositionIndex = remember {
                if (verticalPosition == index) horizontalPosition else 0
            }
            val rowItemsState = rememberLazyListState(initialFirstVisibleItemIndex = horizontalPositionIndex)

            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                contentItem(
                    RowsCreationData(
                        content = item,
                        state = rowItemsState,
                        width = width,
                        isScrolling = isScrolling,
                        rowIndex = index,
                    )
                )
            }
        }
    }
}
