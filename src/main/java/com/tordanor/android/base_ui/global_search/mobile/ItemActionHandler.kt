package com.tordanor.android.base_ui.global_search.mobile

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.RowsCreationData

/**
 * The "see all" of a row: hands the row and its trailing see-all entry (at its index) to
 * itemClick.
 */
class ItemActionHandler(
    private val itemClick: (RowsCreationData, BaseNameEntity, Int) -> Unit,
    private val creationItem: RowsCreationData,
) : () -> Unit {
    override fun invoke() {
        val items = creationItem.content.items
        itemClick(creationItem, items.last() as BaseNameEntity, items.lastIndex)
    }
}
