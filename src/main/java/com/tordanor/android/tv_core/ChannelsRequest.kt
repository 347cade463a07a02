/*
 * Refreshes programme data for a channel list the caller already holds and wraps it as one page.
 * The channel refresh and the catch-up refresh run at the same time on the IO dispatcher inside a
 * coroutineScope, so a failure in either cancels the other and ends in the catch. On success, if
 * the channel selected in ChannelModel is on the page and is also the media object held by
 * mediaObjectUpdateHelper, its programme list is pushed to that object as a ProgramsUpdate event.
 * Failures go to masterBrain as an ErrorAction and yield an ErrorPagingWrapper.
 */
package com.tordanor.android.tv_core

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorTvMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class ChannelsRequest(private val tuc: TvUseCase, private val channelModel: ChannelModel) {

    suspend operator fun invoke(page: Int, pageSize: Int,
                                channelsBundleCategory: BaseCategory,
                                searchMeta: SearchData,
                                sourceType: SourceDataType,
                                fullList: List<ChannelItem>,
                                currentElementsCount: Int,
                                newTotalSize: Int
    ): PagingWrapper<ChannelItem> {

        return withContext(Dispatchers.IO) {
            val fullResult: DataResult<Content<ChannelItem>> = try { coroutineScope {
                // The catch-up list must be loaded before the page result is used
                val pageOperation = async { pageResult(fullList, tuc) }
                val catchUpOperation = async { catchupList(tuc) }
                // Both requests are already running. Awaiting the catch-up refresh first means the
                // page result is read only after it has finished. Only the page result's status
                // decides success.
                catchUpOperation.await()
                val pageResultDataRequest =  pageOperation.await()

                // size and numberOfElements both hold the number of channels returned, and both
                // are null when there is no data.
                val newElemCount = pageResultDataRequest.data?.size
                val newTotal = pageResultDataRequest.data?.size
                // last compares page with newTotalSize, which also becomes totalPages: page 3 with
                // newTotalSize 3 is marked last. Only page 0 counts as first. totalElements is the
                // caller's currentElementsCount and is not counted here.
                DataResult(pageResultDataRequest.requestStatus, Content(number = page,
                        size = newTotal,
                        last = page == newTotalSize,
                        totalPages = newTotalSize,
                        first = page == 0,
                        content = pageResultDataRequest.data,
                        totalElements = currentElementsCount,
                        numberOfElements = newElemCount,
                        sort = null))
            } } catch (ex: Exception) {
                // Cancellation is rethrown so that coroutine cancellation still propagates through
                // withContext.
                if (ex is CancellationException) throw ex
                // Cancellation is expected and not reported
                if (ex !is CancellationException) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
                ex.printStackTrace()
                DataResult.error(ex.message, null, ex)
            }


            if (fullResult.requestStatus == RequestStatus.SUCCESS) {

                // If there is no selected channel or it has no id, only a channel with a null id
                // can match, and the let below skips such a channel.
                val itemForUpdate = fullResult.data?.content?.firstOrNull { it.id == channelModel.selectedChannelItem?.id }

                itemForUpdate?.id?.let {
                    // The event is sent only when the held media object has this same channel id.
                    if (it == (tuc.mediaObjectUpdateHelper?.get()?.id)) {
                        val programsUpdate = TordanorTvMediaItemUpdateEvent.ProgramsUpdate(itemForUpdate?.epgData?.programmeList)
                        tuc.mediaObjectUpdateHelper?.get()?.putEvent(
                                programsUpdate
                        )
                    }
                }


                // totalCount comes from totalElements, which is the currentElementsCount passed
                // in, or 0 without data.
                SuccessPagingWrapper<ChannelItem>(
                        isStart = fullResult.data?.first ?: false,
                        isEnd = fullResult.data?.last ?: false,
                        content = fullResult.data?.content ?: listOf(),
                        page = fullResult.data?.number ?: 0,
                        totalCount = fullResult.data?.totalElements ?: 0
                )
            } else {
                @Suppress("UNCHECKED_CAST")
                tuc.masterBrain.onAction(BrainAction.ErrorAction(fullResult as DataResult<Any>))
                ErrorPagingWrapper<ChannelItem>(page = page)
            }
        }
    }
}

/**
 * The channels of the page with their programmes refreshed.
 */
private suspend fun pageResult(fullList: List<ChannelItem>, tuc: TvUseCase): DataResult<List<ChannelItem>> =
    tuc.tVRepository.refreshChannelsPageByItems(fullList)

/**
 * Refreshes the catch-up recordings, so the page's channels show which programmes can be replayed.
 */
private suspend fun catchupList(tuc: TvUseCase) = tuc.tVRepository.refreshCatchups()
