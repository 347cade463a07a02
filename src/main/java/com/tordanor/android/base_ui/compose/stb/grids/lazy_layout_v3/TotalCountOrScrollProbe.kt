/*
 * Two probes that read either the lazy grid state or the mina list state, chosen by a flag fixed
 * when each is built: one reports the item count, the other whether a scroll is running.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListState

internal class TotalCountOrScrollProbe(
    private val isUseBaseState: Boolean,
    private val baseState: LazyGridState,
    private val minaState: MinaListState,
) :
    Function0<Int> {
    override fun invoke(): Int {
        return if (isUseBaseState) {
            baseState.layoutInfo.totalItemsCount
        } else {
            // Without an index mapper the count is 0.
            minaState.indexMapper?.getTotalCount() ?: 0
        }
    }
}

/**
 * Reports an active scroll through the grid's isScrollInProgress or, on the mina path, a running X
 * translation animation; Y is not checked.
 */
internal class ScrollActiveProbe(
    private val isUseBaseState: Boolean,
    private val baseState: LazyGridState,
    private val minaState: MinaListState,
) :
    Function0<Boolean> {
    override fun invoke(): Boolean {
        return if (isUseBaseState) {
            baseState.isScrollInProgress
        } else {
            // The mina box animation may not be ready yet; treat that as no scroll
            try {
                minaState.minaBoxState.translateX.isRunning
            } catch (e: Exception) {
                false
            }
        }
    }
}
