/*
 * Extension functions on PagingEngine that either reuse a cached paging source or build a new one,
 * plus helpers that form the string keys for that cache. Each builder forms a key and looks it up
 * in pagingObjectsStorage. A stored source is reused unless isCompleteRePageNeeded is set.
 * Otherwise the caller's suspend request lambda is wrapped in a request engine, then in a paging
 * source, which is stored under the key. The builders then hand the source to consumers through
 * sendObject, except the list-seeded builder, which only stores it.
 */
package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import kotlinx.coroutines.CoroutineScope

const val bundleIdKey = "bundleIdKey"

/**
 * Builds or reuses a rows paging source whose pages come from the request lambda. Each page is
 * given the slice of types that belongs to its index.
 */
fun <T : BaseIdEntity> PagingEngine<T>.getRowPagingDirect(
    requestType: PagingRequestType,
    // (page, page size, previous page, types of each page)
    request: suspend (Int, Int, PagingWrapper<RowWrapper>?, Map<Int, List<SourceDataType>>) -> PagingWrapper<RowWrapper>,
    displayingHash: Int?,
    contentType: Class<*>,
    additionalKeys: Map<String, String> = emptyMap(),
    isTvMode: Boolean,
    scope: CoroutineScope,
    types: List<SourceDataType> = listOf(),
    isCompleteRePageNeeded: Boolean = false,
    pageSize: Int = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL,
    isReturnFirstAndSecondDataPage: Boolean,
    type: SourceDataType,
    onErrorBodyMessage: ((InternalErrorResult) -> Unit)? = null
) {
    // When isReturnFirstAndSecondDataPage is true, type is replaced by DefaultType. All such calls
    // therefore share one cached source whatever type they pass. When it is false, each type gets
    // its own key.
    val pagingKey = formRowsPagingKeyValue(isReturnFirstAndSecondDataPage, if (isReturnFirstAndSecondDataPage) SourceDataType.DefaultType else type)
    var rowsPagingSource = pagingObjectsStorage[pagingKey]
    // On the reuse path the stored source is sent again with fresh InitPagingParams, stamped with
    // the current time and the given displayingHash.
    if (!isCompleteRePageNeeded && rowsPagingSource != null) {
        rowsPagingSource.let {
            sendObject(it, scope, InitPagingParams(displayingHash, System.currentTimeMillis()))
        }
    } else {

        // page index to the data types requested on that page
        val itemsIdsPagesMap: Map<Int, List<SourceDataType>> = types.chunked(pageSize).mapIndexed { index, list -> index to list }.toMap()

        // The map is built by chunking types into pages. For example, 25 types with pageSize 10
        // give pages 0, 1 and 2 holding 10, 10 and 5 types. An empty types list gives an empty
        // map. Kotlin's chunked throws if pageSize is not positive.
        val requestEngine =
            RowsPagingRequestEngine(
                RowRequestOptions(
                    threads,
                    requestType,
                    pagingKey
                ),
                request,
                additionalKeys,
                itemsIdsPagesMap
            )

        // The unchecked cast is needed because pagingObjectsStorage and sendObject are typed by
        // the engine's T, while this source is built from RowWrapper pages.
        @Suppress("UNCHECKED_CAST")
        rowsPagingSource = RowsPagingSource(
            pagingRequestEngine = requestEngine,
            pagingOptions = DefaultPagingOptions(pageSize = pageSize, isWithPlaceHolders = false),
            sourceClass = contentType,
            displayingHash = displayingHash,
            isTvMode = isTvMode,
            onErrorBodyMessage
        ) as PagingSource<T>

        // The source is stored before it is sent, so a repeated call with the same key reuses it
        // unless a complete re-page is requested.
        pagingObjectsStorage[pagingKey] = rowsPagingSource
        sendObject(rowsPagingSource, scope, InitPagingParams(displayingHash, System.currentTimeMillis()))
    }
}

/**
 * Builds or reuses a paging source for one category, search string, request type and data type.
 * The request lambda receives the category id, data types, extra API keys, page, search flag and
 * context id.
 */
inline fun <reified T : BaseIdEntity> PagingEngine<T>.getDefaultPaging(
    categoryId: Int,
    q: SearchData,
    scope: CoroutineScope,
    dataType: SourceDataType,
    requestType: PagingRequestType,
    // (categoryId, data types, additional API data, page, isSearch, contextId)
    noinline request: suspend (Int?, List<SourceDataType>?, Map<String, String>?, Int?, Boolean?, String?) -> PagingWrapper<T>,
    isCompleteRePageNeeded: Boolean,
    displayingHash: Int? = null,
    noinline onErrorBodyMessage: ((BaseIdEntity) -> Unit)? = null,
    sourceClass: Class<*>? = null,
    additionalKeys: Map<String, String> = emptyMap(),
    pageSize: Int? = null
) {
    // A null search string contributes nothing to the key, so null and empty searches share one
    // cached source.
    val pagingKey = formDefaultPagingKey(categoryId.toString(), requestType.toString(), q.searchString ?: "", dataType)
    var pagingSource = pagingObjectsStorage[pagingKey]
    if (pagingSource != null && !isCompleteRePageNeeded) {
        sendObject(pagingSource, scope)
    } else {
        // Called only when a new source is about to be built, never on the reuse path.
        removeNotValidPaging(dataType)
        val requestEngine =
            DefaultPagingRequestEngine(
                DefaultRequestOptions(
                    threadCount = threads,
                    categoryId = categoryId,
                    searchData = q,
                    sourceDataType = dataType,
                    pagingRequestType = requestType,
                    contextId = pagingKey
                ),
                request,
                additionalKeys
            )

        pagingSource = PagingSourceImpl(
            requestEngine = requestEngine,
            pagingOptions = if (q.isGlobalSearch && !q.searchString.isNullOrEmpty()) {
                // A global search with a non-empty search string always uses a page size of 10000
                // and ignores the caller's pageSize.
                DefaultPagingOptions(pageSize = 10000)
            } else {
                // A null pageSize falls back to the page size of a default DefaultPagingOptions.
                DefaultPagingOptions(pageSize = pageSize ?: DefaultPagingOptions().pageSize)
            },
            dataClass = sourceClass ?: T::class.java,
            restoreSelectedItem = null,
        )

        pagingObjectsStorage[pagingKey] = pagingSource
        sendObject(pagingSource, scope)
    }
}

/**
 * Like getDefaultPaging, but takes a whole category and an optional list of items already in hand.
 * The items are split into pages for the request engine and also given to the source as stub
 * items.
 */
inline fun <reified T : BaseIdEntity> PagingEngine<T>.getDefaultPagingWithBaseItems(
    category: BaseCategory,
    q: SearchData,
    scope: CoroutineScope,
    dataType: SourceDataType,
    requestType: PagingRequestType,
    // (category, data types, additional API data, page, isSearch, contextId, page size, the page's items, sort value)
    noinline request: suspend (BaseCategory?, List<SourceDataType>?, Map<String, String>?, Int?, Boolean?, String?, Int?, List<T>?, String?) -> PagingWrapper<T>,
    isCompleteRePageNeeded: Boolean,
    displayingHash: Int? = null,
    noinline onErrorBodyMessage: ((BaseIdEntity) -> Unit)? = null,
    sourceClass: Class<*>? = null,
    itemsListItemsResult: List<T>?,
    itemsPageSize: Int,
    additionalKeys: Map<String, String> = emptyMap(),
) {
    val pagingKey = formDefaultPagingKey(category.id.toString(), requestType.toString(), q.searchString ?: "", dataType)
    var pagingSource = pagingObjectsStorage[pagingKey]
    // page index to the items of that page
    val itemsIdsPagesMap: Map<Int, List<T>>? = itemsListItemsResult?.chunked(itemsPageSize)?.mapIndexed { index, list -> index to list }?.toMap()

    // The item map is computed before this check, so it is built even when the cached source is
    // reused and the map goes unused.
    if (pagingSource != null && !isCompleteRePageNeeded) {
        sendObject(pagingSource, scope)
    } else {
        removeNotValidPaging(dataType)
        // The engine also receives the page count and the total item count. With the 25-item
        // example these are 3 and 25; with a null list both are 0.
        val requestEngine =
            DefaultPagingRequestEngineWithCategory(
                DefaultRequestOptionsWithCategory(
                    threadCount = threads,
                    baseCategory = category,
                    searchData = q,
                    sourceDataType = dataType,
                    pagingRequestType = requestType,
                    contextId = pagingKey
                ),
                request,
                itemsIdsPagesMap,
                itemsIdsPagesMap?.size ?: 0,
                itemsListItemsResult?.size ?: 0
            )

        // The page size matches the chunk size used for the item map, so each stub page lines up
        // with one page of the source.
        pagingSource = PagingSourceImpl(
            requestEngine = requestEngine,
            pagingOptions = DefaultPagingOptions(
                pageSize = itemsPageSize
            ),
            dataClass = sourceClass ?: T::class.java,
            restoreSelectedItem = null,
            stubItems = itemsListItemsResult,
        )

        pagingObjectsStorage[pagingKey] = pagingSource
        sendObject(pagingSource, scope)
    }
}

/**
 * Key parts are joined with no separator. SearchData is embedded through its string form.
 */
fun formSeasonPagingKey(tvShowId: Int, q: SearchData): String = "${tvShowId}${PagingRequestType.TvShowSeasons}${q}"

/**
 * A null seasonId becomes the text "null" in the key.
 */
fun formEpisodesPagingKey(tvShowId: Int, seasonId: Int?, q: SearchData): String = "${tvShowId}${PagingRequestType.TvShowEpisodes}${q}${seasonId.toString()}"

/**
 * Key parts are joined in the order category id, request type, search text, data type, with no
 * separator.
 */
fun formDefaultPagingKey(categoryId: String, requestType: String, q: String, dataType: SourceDataType): String = "${categoryId}${requestType}${q}${dataType}"

fun formDefaultPagingKeyRows(requestType: String, dataType: SourceDataType, isReturnFirstAndSecondDataPage: Boolean): String = "${requestType}${dataType}${isReturnFirstAndSecondDataPage}"

/**
 * isTV is passed on as isReturnFirstAndSecondDataPage. A null data type falls back to DefaultType.
 */
fun formRowsPagingKeyValue(isTV: Boolean, currentDateSourceDataType: SourceDataType?): String {
    return formDefaultPagingKeyRows(
        requestType = PagingRequestType.Default.toString(),
        dataType = currentDateSourceDataType ?: SourceDataType.DefaultType,
        isReturnFirstAndSecondDataPage = isTV
    )
}

/**
 * Builds a source seeded from an in-memory list and stores it without sending it. Any source
 * stored under the same key is replaced unconditionally.
 */
inline fun <reified T : BaseIdEntity> PagingEngine<T>.formPagingEngineByDataList(
    categoryId: Int,
    q: SearchData,
    dataType: SourceDataType,
    requestType: PagingRequestType,
    // (categoryId, data types, additional API data, page, isSearch, contextId)
    noinline request: suspend (Int?, List<SourceDataType>?, Map<String, String>?, Int?, Boolean?, String?) -> PagingWrapper<T>,
    displayingHash: Int? = null,
    noinline onErrorBodyMessage: ((BaseIdEntity) -> Unit)? = null,
    dataList: List<T>
) {

    // This key embeds q as a whole SearchData, not only its search string as formDefaultPagingKey
    // does.
    val initPagingKey: String = "${categoryId}${requestType}${q}${dataType}"
    removeNotValidPaging(dataType)
    // The source uses the engine's own pagingOptions and always T's class, with no extra API keys.
    val pagingSource = PagingSourceImpl(
        requestEngine = DefaultPagingRequestEngine(
            DefaultRequestOptions(
                threadCount = threads,
                categoryId = categoryId,
                searchData = q,
                sourceDataType = dataType,
                pagingRequestType = requestType,
                contextId = initPagingKey
            ),
            request,
            emptyMap()
        ),
        pagingOptions = this.pagingOptions,
        dataClass = T::class.java,
        restoreSelectedItem = null,
    )

    // The source is filled from dataList before it is stored, so the stored source already holds
    // the list.
    pagingSource.initByDataList(dataList)
    pagingObjectsStorage[initPagingKey] = pagingSource
}
