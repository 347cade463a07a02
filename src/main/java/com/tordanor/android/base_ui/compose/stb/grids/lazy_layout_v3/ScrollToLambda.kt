/*
 * Wraps scrollToItem as a callable that takes an index and a coroutine scope, so a caller can ask
 * for a scroll without knowing which state backs the row.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToLambda(
    private val isUseBaseState: Boolean,
    private val baseState: LazyGridState,
    private val minaState: MinaListState,
) : Function2<Int, CoroutineScope, Unit> {
    override fun invoke(index: Int, scope: CoroutineScope) {
        // Returns at once; the scroll runs in a new coroutine of the given scope and stops if that
        // scope is cancelled.
        scope.launch {
            scrollToItem(isUseBaseState = isUseBaseState, baseState = baseState, minaState = minaState, index = index)
        }
    }
}
