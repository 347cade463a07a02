/*
 * Builds a paging loader that turns one page of row types into a page of content rows. It asks
 * provideTypesData for the row types of the requested page, then loads each type's items
 * concurrently through contentProvider on the IO dispatcher. A row already in previousData is
 * reused unless its type is refreshable. Rows from the concurrent tasks collect in one shared list
 * behind a mutex and are sorted back into type order at the end. The result is a success page
 * carrying the type query's paging flags, or an error page marked as the end.
 */
package com.tordanor.android.base_core.paging.row_paging

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Returns a lambda rather than loading anything itself; the returned lambda takes previousData
 * before rowCategories, the reverse of the order provideTypesData receives them in.
 */
fun formRowsRequest(
    provideTypesData: suspend (pageNumber: Int, pageSize: Int, rowCategories: Map<Int, List<SourceDataType>>, previousData: PagingWrapper<RowWrapper>?) -> DataResult<Content<SourceDataType>>, contentProvider: suspend (type: SourceDataType, pageSize: Int) -> RowsContentData
): suspend (pageNumber: Int, pageSize: Int, previousData: PagingWrapper<RowWrapper>?, rowCategories: Map<Int, List<SourceDataType>>) -> PagingWrapper<RowWrapper> {
    return { pageNumber, pageSize, previousData, rowCategories ->
        val mutex = Mutex()
        withContext(Dispatchers.IO) {
            val resultData = mutableListOf<RowWrapper>()

            // This call sits outside the try below, so an exception thrown here reaches the caller
            // instead of becoming an error page.
            val result: DataResult<Content<SourceDataType>> = provideTypesData(pageNumber, pageSize, rowCategories, previousData)
            val resultStatus: DataResult<Content<SourceDataType>>
            resultStatus = try {
                // An error from the type query is passed on with its internal error, and no rows
                // are loaded.
                when (result.requestStatus) {
                    is RequestStatus.ERROR -> DataResult.error(internalErrorResult = (result.requestStatus as RequestStatus.ERROR).internalError)

                    else -> {
                        // A null data or content starts no tasks, giving a success page with no
                        // rows; each type's index is kept to become the row's sortOrder.
                        result.data?.content?.mapIndexed { index, type ->
                            async {
                                val startTime: Long = System.currentTimeMillis()


                                // Sub-category rows take the last matching row, others the first one
                                val typeData: RowWrapper? = previousData?.content?.run {
                                    // With two earlier rows sharing typeId 7, a sub-category type
                                    // reuses the second one and any other type reuses the first.
                                    if (type is CustomSourceType.CustomSubCategoryType) {
                                        this.lastOrNull { it.id == type.typeId }
                                    } else {
                                        this.firstOrNull { it.id == type.typeId }
                                    }
                                }
                                var rowWrapper: RowWrapper? = typeData
                                // A previously loaded row is reused unless it is refreshable
                                if (typeData == null || type.refreshable) {
                                    try {
                                        val data: RowsContentData = contentProvider(type, ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW)
                                        // size counts only the items actually loaded, capped by
                                        // the page-row maximum passed above, so 12 loaded items
                                        // give size 12 and a null content gives 0.
                                        val data1: Content<BaseIdEntity>? = data.content.data as Content<BaseIdEntity>?
                                        val totalCount = data1?.content?.size ?: 0
                                        val rowData = data1?.content?.toPersistentList() ?: persistentListOf()
                                        rowWrapper = RowWrapper(
                                            items = rowData,
                                            id = type.typeId,
                                            type = type,
                                            name = type.defaultName,
                                            refreshable = type.refreshable,
                                            scrollableToEnd = type is CustomSourceType.CustomSubCategoryType,
                                            size = totalCount,
                                            sortOrder = index,
                                            isParentEmpty = data.isParentEmpty
                                        )

                                    } catch (ex: Exception) {
                                        // On a load failure an existing row stays in rowWrapper;
                                        // only a type with no earlier row gets an empty
                                        // placeholder, so the row still shows.
                                        if (typeData == null) {
                                            rowWrapper = RowWrapper(
                                                items = persistentListOf(),
                                                id = type.typeId,
                                                type = type,
                                                name = type.defaultName,
                                                refreshable = type.refreshable,
                                                size = 0,
                                                sortOrder = index
                                            )
                                        }
                                    }
                                }

                                // The list is shared by all tasks, so each append happens under
                                // the lock.
                                mutex.withLock {
                                    rowWrapper?.let { resultData.add(it) }
                                }
                            }
                        }?.awaitAll()

                        // The success status carries no data; paging details are read later from
                        // the original result.
                        DataResult.success(data = null)
                    }
                }
            } catch (ex: Exception) {
                // A failure while building the rows becomes a generic error without internal error
                // details.
                DataResult.error()
            }

            when (resultStatus.requestStatus) {
                is RequestStatus.ERROR -> {
                    // An error page has no rows and is flagged as the end of the data.
                    ErrorPagingWrapper<RowWrapper>(
                        page = pageNumber,
                        isEnd = true,
                        content = emptyList(),
                        internalErrorResult = (resultStatus.requestStatus as RequestStatus.ERROR).internalError
                    )
                }

                RequestStatus.SUCCESS -> {
                    // Paging fields come from the type query, so totalCount counts row types, not
                    // items inside rows.
                    val data = result.data
                    // Sorting restores type order: tasks that finish for indexes 2, 0 and 1 still
                    // yield rows 0, 1, 2.
                    SuccessPagingWrapper(
                        isStart = data?.first == true,
                        isEnd = data?.last == true,
                        content = resultData.sortedBy { it.sortOrder },
                        page = data?.number ?: 0,
                        totalCount = data?.totalElements ?: 0,
                    )
                }
            }
        }
    }
}
