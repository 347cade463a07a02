/*
 * Models the closed set of main-screen states, so a when over them can be exhaustive: loading,
 * empty, paged content, and partner-product details with a loading state of its own.
 */
package com.tordanor.android.mainscreen_ui.presentation.common

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

sealed class MainScreenUiStateMain : MainScreenUiState {

    data object Loading : MainScreenUiStateMain()

    /**
     * All three fields are nullable, so a details state can exist without an item, a partner list
     * or a type.
     */
    data class PartnerProductDetails(
        val item: BaseNameEntity?,
        val partnersProductList: List<BaseNameEntity>?,
        val type: SourceDataType?,
    ) : MainScreenUiStateMain()

    data object PartnerProductDetailsLoading : MainScreenUiStateMain()

    data class Content(
        val data: List<BaseNameEntity>,
        val selectedType: SourceDataType?,
        val subItem: BaseNameEntity?,
        val source: RowsPagingSource
    ) :
        MainScreenUiStateMain()

    data object Empty : MainScreenUiStateMain()
}
