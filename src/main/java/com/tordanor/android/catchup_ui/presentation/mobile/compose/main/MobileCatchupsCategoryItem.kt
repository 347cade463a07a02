/*
 * Draws one row of the category list. It looks up the SourceDataType at the index and builds its
 * header with getTypeHeader. It then passes the header to MobileTvCategoryItem, with a click
 * handler that holds onItemClick and the type. The row is marked selected only when selectedTypeId
 * is non-null and equals the type's typeId.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.common.getTypeHeader

import kotlin.reflect.KFunction

class MobileCatchupsCategoryItem(
    private val types: List<SourceDataType>,
    private val selectedTypeId: Int?,
    private val onItemClick: KFunction<*>,
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val type = types[index]
        key(type) {
            // The handler is remembered inside key(type), so it is rebuilt only for a different
            // type.
            val onClickItem = remember { MobileCatchupsCategoryClick(onItemClick, type) }
            val item = type.getTypeHeader()
            MobileTvCategoryItem(item, onClickItem, selectedTypeId != null && selectedTypeId == type.typeId)
        }
    }
}
