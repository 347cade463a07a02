/*
 * Adds one StbCatchupsDatesGridItem per Long in the list to a lazy grid, passing the list,
 * position, click callback, visibilityId, maximize flag and listener; unlike the Int variant, the
 * id is already a Long.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupsDatesGridItem
import kotlinx.collections.immutable.PersistentList

class MobilePlayerDatesGridLongItems(
    private val list: PersistentList<Long>,
    private val visibilityId: Long?,
    private val onItem: Function1<Long, Unit>,
    private val isMaximize: Boolean,
    private val listener: StbBaseListScreenStateListener,
) : Function1<LazyGridScope?, Unit> {
    override fun invoke(scope: LazyGridScope?) {
        // A null scope makes the !! throw, and an empty list adds no items. Keys and content types
        // are null, so the grid tracks items by position, and every item gets the same
        // visibilityId.
        return scope!!.items(
            count = list.size,
            key = null,
            contentType = { null }) { index ->
            StbCatchupsDatesGridItem(
                list,
                index,
                onItem,
                visibilityId,
                isMaximize,
                listener,
            )
        }
    }
}
