/*
 * Adapts the three-argument item click into the (entity, index) -> Boolean handler that a row
 * expects. It fills in the content type from the wrapped RowWrapper. Both classId branches call
 * itemClick with the same arguments. Classes other than 0, 1 and 2 also write a debug log line
 * after the click. The result is true on every call.
 */
package com.tordanor.android.my_list_ui.stb.compose

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.qa.SPlog

class StbMyListMainScreenVerticalGridClickHandler(
    private val itemClick: (BaseNameEntity, SourceDataType, Int) -> Unit,
    private val content: RowWrapper,
    private val classId: Int,
) : (BaseNameEntity, Int) -> Boolean {
    override fun invoke(entity: BaseNameEntity, currentItem: Int): Boolean {
        when (classId) {
            0, 1, 2 -> {
                itemClick(
                    entity,
                    content.type,
                    currentItem,
                )
            }

            else -> {
                itemClick(
                    entity,
                    content.type,
                    currentItem,
                )
                SPlog.d("Moengage", "ITEM CLICK ${content.type} $entity $currentItem")
            }
        }

        return true
    }

}
