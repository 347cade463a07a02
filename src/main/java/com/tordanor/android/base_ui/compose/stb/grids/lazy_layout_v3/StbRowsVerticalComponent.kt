/*
 * Shows a rows screen as a vertical list whose rows come from the data flow of LazyRowsState. The
 * list uses the state's listState with user scrolling off, so only LazyRowsState.scrollAction
 * moves it. One renderer, remembered per state, draws every row from its data and position and is
 * given a shared list of stub cards.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.base_rows.SelectedItem
import com.tordanor.android.base_ui.compose.stb.base_rows.StbHomeRowItemsType
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.AutoScrollParams
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.ComponentStateNew
import com.tordanor.android.base_ui.compose.stb.horizontal_row.SelectedRowValues
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListPxDimensions
import kotlin.reflect.KFunction0
import kotlinx.coroutines.flow.Flow

/**
 * The rows of a rows screen, one under the other, moved only by the state's scroll actions (the
 * keys); every row gets its own row controller in the renderer, and stub rows stand for rows still
 * loading.
 */
@Composable
fun StbRowsVerticalComponent(
    updateSelectedRowItem: (SelectedItem) -> Unit,
    contentItem: StbHomeRowItemsType,
    height: Dp,
    updateSelectedInternalRowItemLambda: (SelectedRowValues<BaseIdEntity>?) -> Unit,
    sharedEvents: KFunction0<Flow<KeyEvent>>,
    getSelectedVerticalItemIndex: () -> Int,
    state: LazyRowsState,
    getIsCarouselEnabled: (BaseIdEntity) -> Boolean,
    getAutoScrollParams: (BaseIdEntity) -> AutoScrollParams?,
    initialInsideRowPosition: Int,
    width: Dp,
    componentState: KFunction0<Flow<ComponentStateNew>>,
    getDimensions: (BaseIdEntity) -> MinaListPxDimensions,
) {
    // Each new page that the data provider publishes recomposes the list with the longer row list.
    val rows by state.data.collectAsState()
    // Ten stub entities whose ids run from -1 down to -10.
    val stubItems = remember { ListDto<BaseIdEntity>(List(STUB_CARDS) { StubBaseIdEntity(-1 - it) }) }
    // The renderer is rebuilt only when state changes; the other arguments stay as they were in
    // the composition that created it.
    val renderer = remember(state) {
        StbRowsVerticalComponentRowRenderer(
            getSelectedVerticalItemIndex, initialInsideRowPosition, sharedEvents, getIsCarouselEnabled,
            getAutoScrollParams, updateSelectedRowItem, componentState, getDimensions, state, stubItems,
            updateSelectedInternalRowItemLambda, width, contentItem,
        )
    }
    LazyColumn(
        modifier = Modifier.width(width).height(height),
        state = state.listState,
        userScrollEnabled = false,
    ) {
        // The position is passed so the renderer can match each row against the vertical selection
        // index and the state's scroll actions.
        itemsIndexed(rows.content) { position, row -> renderer(row, position) }
    }
}

/**
 * The number of stub cards in the shared placeholder row.
 */
private const val STUB_CARDS = 10
