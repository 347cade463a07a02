/*
 * Models the main My List screen state as empty, loading or content; only the content state
 * carries data.
 */
package com.tordanor.android.my_list_ui.stb.compose

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

sealed class MyListUiStateMain : MyListUiState {
    data object Empty : MyListUiStateMain()
    data object Loading : MyListUiStateMain()
    /**
     * Type and sub-item are nullable, so content can be shown with neither of them chosen.
     */
    data class Content(
        val source: RowsPagingSource,
        val selectedType: SourceDataType?,
        val subItem: BaseNameEntity?
    ) : MyListUiStateMain()
}
