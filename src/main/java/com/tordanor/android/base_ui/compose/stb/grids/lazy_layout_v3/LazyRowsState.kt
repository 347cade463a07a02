package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The vertical position of a rows screen. A scroll action names the row to move to; it is taken
 * only while no scroll runs and the row exists, and lastCompleteScrollAction follows once the list
 * stands at that row. isNeedHideOther tells whether a row shows its preview over the others.
 */
class LazyRowsState(
    val dataProvider: DataProvider,
    private val scope: CoroutineScope,
    initialIndex: Int,
    private val isNeedHideOtherRow: (BaseIdEntity) -> Boolean,
) {
    data class InternalState(val lastScrollAction: ScrollAction)

    val listState = LazyListState(initialIndex)

    val data: StateFlow<PagingWrapper<RowWrapper>> = dataProvider.data

    private val _internalStateFlow = MutableStateFlow(InternalState(ScrollAction.Initial(initialIndex, initialIndex)))
    val internalStateFlow: StateFlow<InternalState> = _internalStateFlow

    private val _lastCompleteScrollAction = MutableStateFlow<ScrollAction>(ScrollAction.Initial(initialIndex, initialIndex))
    val lastCompleteScrollAction: StateFlow<ScrollAction> = _lastCompleteScrollAction

    private val _isScrollActiveFlow = MutableStateFlow(false)
    val isScrollActiveFlow: StateFlow<Boolean> = _isScrollActiveFlow

    fun scrollAction(action: ScrollAction): Boolean {
        if (_isScrollActiveFlow.value || action.newIndex !in data.value.content.indices) return false
        _internalStateFlow.value = InternalState(action)
        _isScrollActiveFlow.value = true
        // The next page is asked for as the focus nears the rows loaded so far.
        dataProvider.loadPageIfNeed(action.newIndex)
        scope.launch {
            try {
                listState.animateScrollToItem(action.newIndex)
            } finally {
                _lastCompleteScrollAction.value = action
                _isScrollActiveFlow.value = false
            }
        }
        return true
    }

    fun isNeedHideOther(item: BaseIdEntity): Boolean = isNeedHideOtherRow(item)
}

@Composable
fun rememberLazyRowsState(
    dataProvider: DataProvider,
    initialIndex: Int,
    isNeedHideOther: (BaseIdEntity) -> Boolean,
): LazyRowsState {
    val scope = rememberCoroutineScope()
    return remember(dataProvider) { LazyRowsState(dataProvider, scope, initialIndex, isNeedHideOther) }
}
