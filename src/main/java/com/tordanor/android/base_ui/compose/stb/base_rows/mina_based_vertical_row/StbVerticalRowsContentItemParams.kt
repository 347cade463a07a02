package com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.horizontal_row.InternalItemState
import com.tordanor.android.base_ui.compose.stb.horizontal_row.SelectedRowValues
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListPxDimensions
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListState
import kotlinx.coroutines.flow.StateFlow

/**
 * What a rows screen gets to draw one row (contentItem): its sizes and scroll state, its focus
 * state (linkInternalState) and where to report the focused item (updateSelectedRowValues); a
 * carousel row scrolls columnState instead of minaState.
 */
class StbVerticalRowsContentItemParams(
    val contentItem: BaseNameEntity,
    val dimensions: MinaListPxDimensions,
    val minaState: MinaListState,
    val linkInternalState: () -> StateFlow<InternalItemState?>,
    val updateSelectedRowValues: (SelectedRowValues<BaseIdEntity>?) -> Unit,
    val width: Dp,
    val columnState: LazyGridState,
)
