/*
 * Lets a paging source report that its initialization has finished; PagingEngine relays each
 * report to its subscribers.
 */
package com.tordanor.android.base_core.paging

import com.tordanor.android.base_core.domain.BaseIdEntity

interface PagingInitListener<T : BaseIdEntity> {
    fun onInitFinished(pagingSource: PagingSource<T>)
}
