/*
 * Builds or reuses a paging source for bundle items and passes it to the engine. A cache key made
 * from the bundle id, request type, sort field, sort order and data type looks up an existing
 * source in pagingObjectsStorage. If no source exists or forceReload is true, a new
 * PagingSourceImpl is built from bundle request options, a request engine that wraps the request
 * lambda, and page-size options. The new source is stored under the key and then sent through
 * sendObject in the given scope.
 */
package com.tordanor.android.base_core.domain.bundles.paging

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import kotlinx.coroutines.CoroutineScope

fun PagingEngine<BundleItem>.getBundleItemTypePaging(
    id: Int?,
    scope: CoroutineScope,
    dataType: SourceDataType,
    sortBy: BaseSortByValues,
    sortOrder: BaseSortOrderValues,
    pageSize: Int = ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW,
    request: suspend (BaseRequestModel, SourceDataType) -> PagingWrapper<BundleItem>,
    forceReload: Boolean,
    onItemCallback: ((entity: BaseIdEntity?) -> Unit)? = null,
    ownerId: Int? = null
) {
    val pageRequestType = PagingRequestType.BundleItem
    // A null id becomes the text "null" through the string template. So every id-less call with
    // the same sort and data type shares one cache entry.
    val key = "$id$pageRequestType${sortBy.value}${sortOrder.value}${dataType.typeId}"
    // The cast is unchecked. A key that is not in storage yields null, which leads to a new source
    // being built.
    val pagingSource = pagingObjectsStorage.get(key) as PagingSource<BundleItem>?
    if (pagingSource == null || forceReload) {
        removeNotValidPaging(dataType)

        val requestOptions = PagingBundleRequestOptions(
            bundleId = id,
            sortBy = sortBy,
            sortOrder = sortOrder,
            threads, pageRequestType, dataType, key
        )

        val requestEngine = PagingBundleRequestEngine(requestOptions, request)
        val pagingOptions = DefaultPagingOptions(pageSize)

        val iterator =
            PagingSourceImpl(requestEngine, pagingOptions, BundleItem::class.java, ownerId, onItemCallback)
        // The source is stored before it is sent. Later calls with the same arguments then reuse
        // this instance unless forceReload is true.
        pagingObjectsStorage[key] = iterator
        sendObject(iterator, scope)
    } else {
        sendObject(pagingSource, scope)
    }
}
