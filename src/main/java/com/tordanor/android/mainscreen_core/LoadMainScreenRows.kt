/*
 * Produces one page of main screen rows as source types. When the caller passes rows it already
 * holds, the page is described from them without a request. Otherwise rows come from the API, or
 * from a built-in list when custom rows are disabled. Each row is then wrapped as a bundle or
 * plain data source, and the banner is placed first on page 0.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.defaultBannerType
import com.tordanor.android.base_core.domain.formOldRows
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.repository.main_screen.MainScreenRepositoryImpl

internal suspend fun MainScreenUseCase.loadMainScreenRows(
    page: Int,
    pageSize: Int,
    map: Map<Int, List<SourceDataType>>,
    wrapper: PagingWrapper<RowWrapper>?
): DataResult<Content<SourceDataType>> {
    // Rows are already known: describe the current page without a new request
    if (wrapper != null) {
        // Size is the count of rows already held, and each row is unwrapped to its type.
        return DataResult.success(
            Content(
                number = page,
                size = wrapper.content.size,
                last = wrapper.isEnd,
                first = wrapper.isStart,
                content = wrapper.content.map { it.type }
            )
        )
    }

    // Any exception becomes an error result, whose missing data leaves rows null below.
    val serverResponse: DataResult<Content<CustomData>> = try {
        // With custom rows off, the built-in rows are returned as a single page marked both first
        // and last.
        if (!AppConfigProvider.config.isRowCustomEnable) {
            DataResult.success(Content(last = true, first = true, content = formOldRows()))
        } else {
            (mainScreenRepository as MainScreenRepositoryImpl).netDataSource.api.getMainScreenRowsData(page, pageSize)
        }
    } catch (e: Exception) {
        DataResult.error()
    }

    // The three bundle content types become bundle sources with no first value; every other
    // content type becomes a plain data source.
    val rows: List<SourceDataType>? = serverResponse.data?.content?.map {
        when (it.contentType) {
            is CustomContentType.TvBundle,
            is CustomContentType.TvShowBundle,
            is CustomContentType.VodBundle -> CustomSourceType.CustomBundleType(null, it)
            else -> CustomSourceType.CustomDataType(it)
        }
    }
    // The first page starts with the banner row
    if (page == 0) (rows as? MutableList<SourceDataType>)?.add(0, defaultBannerType)

    // Status is taken from the server result; the page number falls back to 0 without data, while
    // last, first and totalElements may stay null.
    return DataResult(
        serverResponse.requestStatus,
        Content(
            number = serverResponse.data?.number ?: 0,
            last = serverResponse.data?.last,
            first = serverResponse.data?.first,
            content = rows,
            totalElements = serverResponse.data?.totalElements
        )
    )
}
