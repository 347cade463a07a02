package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.RowWrapper

/**
 * What a mobile rows screen gets to draw one row: the row (content), its horizontal scroll state,
 * the list's width, whether the rows are scrolling, and the row's index.
 */
class RowsCreationData(
    val content: RowWrapper,
    val state: LazyListState,
    val width: Dp,
    val isScrolling: () -> Boolean,
    val rowIndex: Int,
)
