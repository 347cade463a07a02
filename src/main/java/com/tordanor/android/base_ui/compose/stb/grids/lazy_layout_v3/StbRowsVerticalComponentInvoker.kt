/*
 * Captures every argument of StbRowsVerticalComponent and, when invoked with a Composer, calls the
 * component again with those same values, so it can be stored as a (Composer, Int) -> Unit and run
 * later. The captured values are fixed when the object is built, so showing new values needs a new
 * invoker. The Int passed to invoke is not forwarded; the two stored change words are sent
 * instead.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.AutoScrollParams
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListPxDimensions
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction0

internal class StbRowsVerticalComponentInvoker(
    private val updateSelectedRowItem: (BaseIdEntity) -> Unit,
    private val contentItem: @Composable (params: StbVerticalRowsContentItemParams) -> Unit,
    private val height: Dp,
    private val updateSelectedInternalRowItemLambda: (BaseIdEntity?) -> Unit,
    private val sharedEvents: KFunction0<*>,
    private val getSelectedVerticalItemIndex: () -> Int,
    private val state: LazyRowsState,
    private val getIsCarouselEnabled: (BaseIdEntity) -> Boolean,
    private val getAutoScrollParams: (BaseIdEntity) -> AutoScrollParams,
    private val initialInsideRowPosition: Int,
    private val width: Dp,
    private val componentState: KFunction<*>,
    private val getDimensions: (BaseIdEntity) -> MinaListPxDimensions,
    private val changed: Int,
    private val changed1: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        // The first change word gets its lowest bit set before both words go through
        // updateChangedFlags, and the second word goes through without that bit; for example a
        // stored changed of 0b0110 is sent as updateChangedFlags(0b0111).
        StbRowsVerticalComponent(
            updateSelectedRowItem = updateSelectedRowItem,
            contentItem = contentItem,
            height = height,
            updateSelectedInternalRowItemLambda = updateSelectedInternalRowItemLambda,
            sharedEvents = sharedEvents,
            getSelectedVerticalItemIndex = getSelectedVerticalItemIndex,
            state = state,
            getIsCarouselEnabled = getIsCarouselEnabled,
            getAutoScrollParams = getAutoScrollParams,
            initialInsideRowPosition = initialInsideRowPosition,
            width = width,
            componentState = componentState,
            getDimensions = getDimensions,
            composer = composer,
            `$changed` = updateChangedFlags(changed or 0b00000000_00000000_00000000_00000001),
            `$changed1` = updateChangedFlags(changed1),
        )
    }
}
