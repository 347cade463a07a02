package com.tordanor.android.base_core.paging.row_paging

import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.paging.PagingWrapper
import kotlinx.coroutines.flow.StateFlow

/**
 * What a rows screen draws from: the rows loaded so far, and a way to ask for more.
 */
interface DataProvider {
    val data: StateFlow<PagingWrapper<RowWrapper>>

    fun loadPageIfNeed(position: Int)
}
