/*
 * Renders one row of a vertical list of rows. For a RowWrapper entity it restores the row's inside
 * position and builds a mina list state and a lazy grid state that start there. It wraps them in
 * probes and a scroll lambda chosen by the carousel flag and hands these to a per-row internal
 * controller, which is launched once. The controller's selected position is saved back when the
 * row leaves composition. The row then draws either a stub placeholder row or the caller's content
 * item.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.opacity_node.internalFocusManagerMouseB
import com.tordanor.android.base_ui.compose.stb.base_rows.SelectedItem
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.AutoScrollParams
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.ComponentStateNew
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.LocalVerticalRowsController
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbMainScreenVerticalComponentInternalController
import com.tordanor.android.base_ui.compose.stb.horizontal_row.SelectedRowValues
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListPxDimensions
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbBaseMinaListFakeFocusableRow
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.rememberMinaListState
import kotlin.reflect.KFunction0
import kotlinx.coroutines.flow.Flow

/**
 * Holds the callbacks and shared values common to all rows; it is invoked once per row position,
 * and all per-row state lives in the composition of invoke.
 */
internal class StbRowsVerticalComponentRowRenderer(
    private val getSelectedVerticalItemIndex: Function0<Int>,
    private val initialInsideRowPosition: Int,
    private val sharedEvents: KFunction0<Flow<KeyEvent>>,
    private val getIsCarouselEnabled: (BaseIdEntity) -> Boolean,
    private val getAutoScrollParams: (BaseIdEntity) -> AutoScrollParams?,
    private val updateSelectedRowItem: (SelectedItem) -> Unit,
    private val componentState: KFunction0<Flow<ComponentStateNew>>,
    private val getDimensions: (BaseIdEntity) -> MinaListPxDimensions,
    private val state: LazyRowsState,
    private val stubItems: ListDto<BaseIdEntity>,
    private val updateSelectedInternalRowItemLambda: (SelectedRowValues<BaseIdEntity>?) -> Unit,
    private val width: Dp,
    private val contentItem: @Composable (params: StbVerticalRowsContentItemParams) -> Unit,
) {
    @Composable
    operator fun invoke(
        entity: BaseNameEntity,
        position: Int,
    ) {
        // Entities that are not RowWrapper draw nothing and create no state.
        if (entity is RowWrapper) {
            // Saved inside position; it starts at initialInsideRowPosition only for the vertically
            // selected row, else 0, e.g. selected index 2 and initial 5 give the row at position 2
            // a start of 5 and the row at 3 a start of 0. Inside this block `state` means this
            // value, so the shared LazyRowsState is reached as this.state.
            val state = rememberSaveable {
                mutableIntStateOf(if (getSelectedVerticalItemIndex() == position) initialInsideRowPosition else 0)
            }
            val dimensions = remember { getDimensions.invoke(entity) }
            // Initial mina list offset, fixed at first composition: x = (itemWidth + startPadding)
            // * position, e.g. (200 + 16) * 3 = 648 for position 3.
            val offset = remember {
                Offset(
                    x = (dimensions.itemWidth + dimensions.startPadding) * state.intValue,
                    y = 0f,
                )
            }
            // Chooses which state drives the probes and scrolling: true uses the lazy grid state,
            // false the mina list state.
            val isUseInnerState = remember { getIsCarouselEnabled.invoke(entity) }
            // Both states start at the saved position, with the mina state taking the offset
            // above, and both are also handed to the drawn row.
            val minaState = rememberMinaListState(state.intValue) { offset }
            val baseState = rememberLazyGridState(state.intValue)

            val isScrollActive = remember {
                ScrollActiveProbe(
                    isUseBaseState = isUseInnerState,
                    baseState = baseState,
                    minaState = minaState,
                )
            }
            val totalCount = remember {
                TotalCountOrScrollProbe(
                    isUseBaseState = isUseInnerState,
                    baseState = baseState,
                    minaState = minaState,
                )
            }

            val scrollToLambda = remember {
                ScrollToLambda(
                    isUseBaseState = isUseInnerState,
                    baseState = baseState,
                    minaState = minaState,
                )
            }

            val insideRowPosition = state.intValue
            // These are read again on every composition, but the controller below is remembered,
            // so only the values from the first composition reach it.
            val isCarousel = getIsCarouselEnabled(entity)
            val autoScrollParams = getAutoScrollParams(entity)
            // Asks the shared LazyRowsState whether this row's preview hides the other rows.
            val isNeedHideOther = remember {
                { item: BaseIdEntity -> this.state.isNeedHideOther(item) }
            }
            val coroutineScope = rememberCoroutineScope()
            // The controller is created once per row composition and launched right away. It
            // receives the row's position, the inside position, shared key events, component
            // state, the probes, the scroll lambda and the selection callback.
            val internalController = remember {
                StbMainScreenVerticalComponentInternalController(
                    coroutineScope,
                    componentState,
                    position,
                    insideRowPosition,
                    sharedEvents,
                    isScrollActive,
                    totalCount,
                    isCarousel,
                    scrollToLambda,
                    autoScrollParams,
                    entity,
                    updateSelectedRowItem,
                    isNeedHideOther,
                ).also { it.launch() }
            }
            // When the row leaves composition, its current inside position is written back into
            // the saveable state, so the next composition restores both list states there.
            DisposableEffect(Unit) {
                onDispose {
                    // Keeps the inside-row position for the next time the row is composed
                    state.intValue = internalController.getSelectedInsidePosition()
                }
            }
            // Built on each composition; it fetches the controller's linked state flow only when
            // called.
            val isComponentFocused = InternalFocusStateGetter(internalController)
            Box(
                modifier = remember { Modifier.fillMaxWidth().wrapContentHeight() }
                    .internalFocusManagerMouseB(LocalVerticalRowsController.current, entity.id),
            ) {
                // Stub rows draw stubItems in a fake focusable row whose height comes from the
                // card size for the style's poster orientation and size, as Vod content, at the
                // current screen height; other rows are drawn by contentItem.
                if (entity.type is SourceDataType.StubType) {
                    val cardSize = getStbCardSizeByOrientationAndSize(
                        entity.type.style.posterOrientation,
                        entity.type.style.posterSize,
                        CustomContentType.Vod,
                        LocalConfiguration.current.screenHeightDp,
                        false,
                    )
                    // The stub row gets no-op callbacks and AlwaysTrueEntityIndexPredicate, and
                    // shares the mina state, focus getter, selection callback and dimensions with
                    // the content path.
                    StbBaseMinaListFakeFocusableRow(
                        stubItems,
                        { _, _, _, _, _, _ -> },
                        minaState,
                        cardSize.height,
                        "",
                        isComponentFocused,
                        updateSelectedInternalRowItemLambda,
                        { _, _, _, _ -> },
                        AlwaysTrueEntityIndexPredicate,
                        false,
                        true,
                        true,
                        false,
                        width,
                        dimensions = dimensions,
                        description = "",
                        style = entity.type.style,
                    )
                } else {
                    contentItem(
                        StbVerticalRowsContentItemParams(
                            contentItem = entity,
                            dimensions = dimensions,
                            minaState = minaState,
                            isComponentFocused,
                            updateSelectedRowValues = updateSelectedInternalRowItemLambda,
                            width = width,
                            columnState = baseState,
                        ),
                    )
                }
            }
        }
    }
}
