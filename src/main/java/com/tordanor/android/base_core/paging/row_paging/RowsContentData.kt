package com.tordanor.android.base_core.paging.row_paging

import com.tordanor.android.base_core.domain.DataResult

/**
 * One row's items as a repository returns them; isParentEmpty marks a sub-category row whose
 * parent category has no items of its own.
 */
data class RowsContentData(val content: DataResult<*>, val isParentEmpty: Boolean)
