/*
 * Adds one StbCatchupsDatesGridItem per Long in the list to a lazy grid, giving each item the
 * whole list, its position, the click callback, the stored index as a Long, the maximize flag and
 * the listener.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupsDatesGridItem
import kotlinx.collections.immutable.PersistentList

class MobilePlayerDatesGridIntItems(
    private val list: PersistentList<Long>,
    private val onItem: Function1<Long, Unit>,
    private val isMaximize: Boolean,
    private val listener: StbBaseListScreenStateListener,
    private val index: Int?,
) : Function1<LazyGridScope?, Unit> {
    override fun invoke(scope: LazyGridScope?) {
        // The scope must not be null, or the !! throws. The lambda's own index shadows the field,
        // so the field is reached through the class label; a field of 3 becomes 3L for every item,
        // and a null field stays null.
        return scope!!.items(
            count = list.size,
            key = null,
            contentType = { null }) { index ->
            StbCatchupsDatesGridItem(
                list,
                index,
                onItem,
                this@MobilePlayerDatesGridIntItems.index?.toLong(),
                isMaximize,
                listener,
            )
        }
    }
}
