/*
 * Loads one page of channel bundles from the TV repository, most recently updated first, and turns
 * the result into a paging wrapper. Any exception other than cancellation is reported to
 * Crashlytics and becomes an error result. Errors and non-success statuses then take the same
 * path: the result goes to masterBrain as an ErrorAction, and an ErrorPagingWrapper for the
 * requested page is returned.
 */
package com.tordanor.android.tv_core

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.request_model.ChannelsBundleRequestModel
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import java.util.concurrent.CancellationException

class BundlesRequest(private val tuc: TvUseCase) {
    suspend operator fun invoke(
            baseRequestModel: BaseRequestModel,
            type: SourceDataType
    ): PagingWrapper<BundleItem> {
        val result = try {
            // Only the page number comes from the incoming model. The page size is fixed at 100,
            // sorted by update time descending, with no category filter.
            val channelsBundleRequestModel = ChannelsBundleRequestModel(
                    page = baseRequestModel.page,
                    count = 100,
                    sortBy = BaseSortByValues.UPDATEDTIME.value,
                    sortOrder = BaseSortOrderValues.DESC.value,
                    bundleCategoryId = null
            )
            tuc.tVRepository.getBundles(channelsBundleRequestModel)
        } catch (ex: Exception) {
            // Cancellation is expected; it is passed on and not reported
            if (ex is CancellationException) throw ex
            if (ex !is CancellationException) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
            ex.printStackTrace()
            DataResult.error(ex.message, null, ex)
        }
        return if (result.requestStatus == RequestStatus.SUCCESS) {
            // Missing data or content gives an empty list. totalCount is the size of this page
            // alone, so a page holding 37 bundles reports 37 whatever the server total is.
            val content: List<BundleItem> = result.data?.content ?: listOf()
            SuccessPagingWrapper(
                    isStart = result.data?.first ?: false,
                    isEnd = result.data?.last ?: false,
                    content = content,
                    page = result.data?.number ?: 0,
                    totalCount = content.size
            )
        } else {
            // ErrorAction takes DataResult<Any>. Generics are erased at runtime, so this cast is
            // not checked.
            @Suppress("UNCHECKED_CAST")
            tuc.masterBrain.onAction(BrainAction.ErrorAction(result as DataResult<Any>))
            // The wrapper carries the requested page number, so the paging layer can tell which
            // page failed.
            ErrorPagingWrapper<BundleItem>(page = baseRequestModel.page)
        }
    }
}
