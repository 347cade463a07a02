package com.tordanor.android.vod_core.tv_show

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.tv_core.DataRequest
import java.util.concurrent.CancellationException
import com.tordanor.android.vod_core.tv_show.tvShowRequest as requestShowsPage

/**
 * Loads a page of shows and, on the first non-empty page, keeps the selected show in step with the
 * list.
 */
internal suspend fun TvShowUseCase.tvShowRequest(tvShow: TvShowRequestModel, sourceType: SourceDataType): Any {
    val paginationResult: Any
    val result = try {
        val selectedTvShow = model.selectedTvShowItem
        if (sourceType.contentType == CustomContentType.Mixed && selectedTvShow != null) {
            // Mixed content with a selected show yields a single page holding only that show
            DataResult.success(Content(0, 1, true, 1, true, listOf(selectedTvShow), 1, 1))
        } else {
            repository.getTvShowContent(tvShow, sourceType) as DataResult<*>
        }
    } catch (e: Exception) {
        // Cancellations are passed on to the caller and not reported to Crashlytics.
        if (e is CancellationException) throw e
        if (e !is CancellationException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        e.printStackTrace()
        DataResult.error<Any>(e.message, null, e)
    }

    paginationResult = if (result.requestStatus == RequestStatus.SUCCESS) {
        val content = (result.data as? Content<*>)
        // Only the first page drives selection, so loading later pages never replaces the current
        // choice.
        if (content?.first == true && !content.content.isNullOrEmpty()) {
            val firstTvShow = content.content?.first() as TvShow?
            if (model.selectedTvShowItem == null) {
                // With nothing selected yet, the first show of the list becomes the selection.
                selectTvShow(firstTvShow, false, true)
            } else if (!AppConfigProvider.config.isTvBox) {
                // An existing selection is kept. Outside TV boxes,
                // refreshTvShowEnvironmentIfNeeded runs for it.
                refreshTvShowEnvironmentIfNeeded(model.selectedTvShowItem)
            }
        }
        SuccessPagingWrapper(
            content?.first ?: false,
            content?.last ?: false,
            content?.content ?: listOf(),
            content?.number ?: 0,
            content?.totalElements ?: 0,
        )
    } else {
        // The error wrapper carries the requested page, and the failure itself goes to
        // masterBrain.
        val errorWrapper = ErrorPagingWrapper<TvShow>(tvShow.page)
        @Suppress("UNCHECKED_CAST")
        masterBrain.onAction(BrainAction.ErrorAction(result as DataResult<Any>))
        errorWrapper
    }

    return paginationResult
}

/**
 * The shows request as the paging engine calls it.
 */
class TvShowRequest(internal val useCase: TvShowUseCase) : suspend (TvShowRequestModel, SourceDataType) -> Any? {
    // The use case's member of the same name is this object: the page request is called by its
    // imported name.
    override suspend fun invoke(tvShow: TvShowRequestModel, sourceType: SourceDataType): Any? = useCase.requestShowsPage(tvShow, sourceType)
}

/**
 * The row types of one page of the shows main screen, from the page map the rows engine holds.
 */
internal fun formSingleRowRequest(request: TvShowRequest): suspend (Int, Int, Map<Int, List<SourceDataType>>, PagingWrapper<RowWrapper>?) -> DataResult<Content<SourceDataType>> =
    DataRequest()::invoke

/**
 * The first page of one row's shows. A sub-category row is empty when its parent category holds
 * no shows.
 */
internal fun formMultiRowRequest(request: TvShowRequest): suspend (SourceDataType, Int) -> RowsContentData = { type, pageSize ->
    val repository = request.useCase.repository
    val isParentEmpty = type is CustomSourceType.CustomSubCategoryType && repository.isParentCategoryEmptyTvShows(type)
    RowsContentData(repository.getTvShowZeroPageContent(pageSize, type, true) as DataResult<*>, isParentEmpty)
}
