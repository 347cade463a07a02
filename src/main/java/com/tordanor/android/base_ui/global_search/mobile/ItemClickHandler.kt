package com.tordanor.android.base_ui.global_search.mobile

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.RowsCreationData

/**
 * A click on a card of a row: hands the row, the item and its index to itemClick; the click is
 * always taken (true).
 */
class ItemClickHandler(
    private val itemClick: (RowsCreationData, BaseNameEntity, Int) -> Unit,
    private val creationItem: RowsCreationData,
) : (BaseNameEntity, Int) -> Boolean {
    override fun invoke(item: BaseNameEntity, index: Int): Boolean {
        itemClick(creationItem, item, index)
        return true
    }
}
