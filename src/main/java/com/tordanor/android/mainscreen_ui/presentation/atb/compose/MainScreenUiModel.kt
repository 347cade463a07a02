/*
 * Bundles the main screen's state into one immutable value that composables can read and compare
 * by content.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

/**
 * Both lists are star-projected, so callers must cast their elements, and every field is nullable,
 * so readers must handle absent values.
 */
data class MainScreenUiModel(val data: List<*>?,
                             val selectedType: SourceDataType?,
                             val subItem: BaseNameEntity?,
                             val partnersProductList: List<*>?,
                             val source: RowsPagingSource?)
