package com.tordanor.android.base_core.paging.row_paging

import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.paging.PagingInitListener
import com.tordanor.android.base_core.paging.PagingOptions
import com.tordanor.android.base_core.paging.PagingRequestEngine
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * A paging source of rows (home, films, series, live...): each item is a RowWrapper, a page is a
 * set of rows. displayingHash tells the screen which display the rows are for; isTvMode marks the
 * STB layout.
 */
class RowsPagingSource(
    pagingRequestEngine: PagingRequestEngine<RowWrapper>,
    pagingOptions: PagingOptions,
    sourceClass: Class<*>,
    val displayingHash: Any?,
    val isTvMode: Boolean,
    val onErrorBodyMessage: ((InternalErrorResult) -> Unit)?,
    private val source: PagingSourceImpl<RowWrapper> = PagingSourceImpl(pagingRequestEngine, pagingOptions, sourceClass, null, null),
) : PagingSource<RowWrapper> by source {

    val dataProvider: DataProvider = object : DataProvider {
        override val data: StateFlow<PagingWrapper<RowWrapper>> = source.linkListFlow()
            .map { rows -> rowsWrapper(rows) }
            .stateIn(pagingRequestEngine.scope, SharingStarted.Eagerly, rowsWrapper(source.getDataList()))

        // position counts the rows shown; the source counts its rows, the empty ones left out of data included.
        override fun loadPageIfNeed(position: Int) {
            source.loadPageIfNeed(data.value.content.getOrNull(position)?.let { source.getDataList().indexOf(it) } ?: position)
        }
    }

    /** The end of init reports this rows source, not the source it delegates to. */
    override fun setInitListener(pagingInitListener: PagingInitListener<RowWrapper>) = source.setInitListener(object : PagingInitListener<RowWrapper> {
        override fun onInitFinished(pagingSource: PagingSource<RowWrapper>) = pagingInitListener.onInitFinished(this@RowsPagingSource)
    })

    // A row with nothing in it is not shown (the screens' rows draw at least one item).
    private fun rowsWrapper(rows: List<RowWrapper>): PagingWrapper<RowWrapper> =
        SuccessPagingWrapper(isStart = true, isEnd = source.isLastPageLoaded(), content = rows.filter { it.items.isNotEmpty() }, page = 0, totalCount = rows.size)
}

/**
 * A bundle bought or rented while its rows are shown: the bundle's items in every row take the
 * new purchase info.
 */
fun RowsPagingSource.updateBundleItem(paymentInfo: PurchaseInfo?, remoteId: Int) {
    getDataList().forEach { row ->
        (row?.items?.firstOrNull { it.id == remoteId } as? BundleItem)?.purchaseInfo = paymentInfo
    }
}
