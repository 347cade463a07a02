package com.tordanor.android.my_list_ui

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.my_list_core.MyListModel

/**
 * Screen snapshot: the rows source (null while loading) and the row type and item to focus.
 */
data class MyListUiModel(
    val source: RowsPagingSource?,
    val selectedType: SourceDataType?,
    val subItem: BaseNameEntity?,
)

/**
 * A null model, before the use case has sent anything, selects nothing.
 */
fun generateMyListUiModel(model: MyListModel?, source: RowsPagingSource?): MyListUiModel =
    MyListUiModel(source, model?.selectedType, model?.subItem)
