package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_ui.AnnouncementsProcessing
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.live_event.LiveEventResponse
import com.tordanor.android.data_net.tv.transformToLiveEvents
import com.tordanor.android.repository.gateways.net.ApiGet
import retrofit2.Response

internal class ApiGetImpl(
    private var appCertificateProvider: AppCertificateProvider,
    private val beginServerUrl: String,
    private val announcementsProcessing: AnnouncementsProcessing,
    private val coreSystemProvider: SystemProvider
) : ApiGet {

    private var isRedirectUrlActive: Boolean = false

    private var api: Api = ApiProvider.api(appCertificateProvider, getResultUrl(), announcementsProcessing, coreSystemProvider)
    private var apiQR: Api = ApiProvider.api(appCertificateProvider, getResultUrl(), announcementsProcessing, coreSystemProvider, 60)

    init {
        QAUtils.onUrlWasChanged(getResultUrl())
    }

    private fun <T> createRequestErrorResult(response: Response<PayloadContainerResponse<T>>): RequestStatus.ERROR {
        // For a non-200 status the error comes from the HTTP status line and the body is not read;
        // with 200, the failure is carried in the payload's errorCode.
        if (response.raw().code != 200) {
            val code = response.raw().code.toString()
            val internalErrorCode = InternalErrorConvert.convert(code)

            // This error also clears the stored cookie before the re-login check runs.
            if (internalErrorCode == InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER) {
                ApiProvider.clearCookie()
            }

            checkForRiseReLoginFlagInCaseOfNoSession(internalErrorCode)

            return RequestStatus.ERROR(
                backendMessage = response.raw().message ?: "",
                backendStatusCode = response.raw().code.toString(),
                backendErrorCode = null,
                internalErrorCode = internalErrorCode
            )
        } else {
            return RequestStatus.ERROR(
                backendMessage = response.body()?.message ?: "",
                backendStatusCode = response.raw().code.toString(),
                backendErrorCode = response.body()?.errorCode.toString(),
                internalErrorCode = InternalErrorConvert.convert(response.body()?.errorCode)
            )
        }
    }

        private inline fun <reified T : Any> createRequestErrorResultNew(
            response: Response<PayloadContainerResponse<T>>, bodyErrorResponse: PayloadContainerResponse<T>?, isError: Boolean = false
        ): RequestStatus.ERROR {

            // A body the caller already parsed is preferred; otherwise the error body is read as
            // JSON into a container of T, and an absent or unreadable body leaves errorResponse
            // null.
            val errorResponse = bodyErrorResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<T>>(
                    response.errorBody()?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, T::class.java).type
                )
            } catch (e: Exception) {
                null
            }

            var internalErrorCode = InternalErrorConvert.convertNewType(response.raw().code.toString(), errorResponse?.errorCode)
            // With isError set, the subscriber-specific phone error is reported as the general
            // PHONE_NUMBER_NOT_VALID.
            if (isError && internalErrorCode == InternalErrorResult.SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID) {
                internalErrorCode = InternalErrorResult.PHONE_NUMBER_NOT_VALID
            }

            return RequestStatus.ERROR(
                backendMessage = response.raw().message ?: "",
                backendStatusCode = response.raw().code.toString(),
                backendErrorCode = bodyErrorResponse?.errorCode,
                internalErrorCode = internalErrorCode
            )
        }

    // Loads the following pages one by one until the last one, giving up after ten seconds
    private suspend fun <T : MediaEntityResponse> crutchLoadingTotalItemsForPaging(
        start: ContentResponse<T>?,
        load: suspend (Int) -> ContentResponse<T>?
    ): ContentResponse<T> {
        val startTime = System.currentTimeMillis()
        val last = ArrayList<T>()
        start?.content?.let { last.addAll(it) }
        var nextLoad: ContentResponse<T>? = start

        // An exception from load ends paging, and the items already collected are still returned.
        try {
            while (true) {
                // Paging stops when the current page's last flag is missing or true, or once more
                // than 10 000 ms have passed since the start; a page still in flight is not cut
                // off.
                if (nextLoad?.last == null || nextLoad?.last == true || System.currentTimeMillis() > startTime + 1000 * 10) {
                    break
                } else {
                    // The next page index is the previous page's number plus one, so page 0 leads
                    // to a request for page 1; a page without a number ends the loop.
                    nextLoad = load((nextLoad?.number ?: break) + 1)
                    nextLoad?.content?.let { last.addAll(it) }
                }
            }
        } catch (exception: Exception) {
        }


        // Every collected item is returned as a single page 0 that is both first and last; a null
        // start with no further pages gives empty content.
        return ContentResponse<T>(
            number = 0,
            first = true,
            last = true,
            content = last,
            numberOfElements = last.size
        )
    }

    private fun dropSlashIfNeed(input: String): String {
        // Only one leading slash is removed; an empty input makes first() throw
        // NoSuchElementException.
        if (input.first().toString() == "/") {
            return input.drop(1)
        }

        return input
    }

    private fun formBasePagingQueryMap(
        page: Int?,
        size: Int?,
        sortBy: String? = null,
        sortOrder: String? = null,
        categoryId: Int? = null,
        isNeedEPG: Boolean
    ): Map<String, String> {
        val queryParams = mutableMapOf<String, String>()

        // Without EPG the map stays empty and no paging or sorting parameters are sent.
        if (isNeedEPG) {
            page?.let { queryParams["page"] = it.toString() }
            size?.let { queryParams["count"] = it.toString() }
            sortBy?.let { queryParams["sort-by"] = it }
            sortOrder?.let { queryParams["sort-order"] = it }
            // The category id is sent under the channelId key.
            categoryId?.let { queryParams["channelId"] = it.toString() }
        }

        return queryParams
    }

    private fun formLibraryQueryMap(
        page: Int?,
        size: Int?,
        rented: Boolean?,
        purchased: Boolean?
    ): Map<String, String> {
        val queryParams = mutableMapOf<String, String>()

        page?.let { queryParams["page"] = it.toString() }
        size?.let { queryParams["count"] = it.toString() }
        rented?.let { queryParams["rented"] = it.toString() }
        purchased?.let { queryParams["purchased"] = it.toString() }

        return queryParams
    }

    private fun formLiveEventsQueryMap(
        page: Int,
        size: Int,
        recorded: Boolean,
        sortBy: String,
        sortOrder: String,
        status: LiveEventStatus,
        title: String
    ): Map<String, String> {
        val queryParams = mutableMapOf<String, String>()

        queryParams["page"] = page.toString()
        queryParams["count"] = size.toString()
        // only-recorded is true exactly when status is ENDED.
        queryParams["only-recorded"] = (status == LiveEventStatus.ENDED).toString()
        queryParams["status"] = status.name
        queryParams["sort-by"] = sortBy
        queryParams["sort-order"] = sortOrder
        // An empty title adds no filter.
        if(title.isNotEmpty()) {
            queryParams["title"] = title
        }

        return queryParams
    }

    private suspend fun getLiveEventsFromGlobalSearch(
        channelType: String?
    ): DataResult<Content<LiveEvent>> {
        val liveEvents = mutableListOf<LiveEventResponse>()
        var pageCursor: String? = null

        // The first request has no cursor; pages of 100 are fetched until the cursor is null or
        // empty or the page is marked last.
        do {
            val result = api.doGlobalSearchByType(
                type = channelType,
                pageCursor = pageCursor,
                size = 100,
                category = "LIVE_EVENT",
            )

            if (result.raw().isSuccessful) {
                pageCursor = result.body()?.payload?.liveEvents?.nextCursor
                liveEvents.addAll(result.body()?.payload?.liveEvents?.content ?: emptyList())
                if (pageCursor.isNullOrEmpty() || result.body()?.payload?.liveEvents?.last == true) break
            } else {
                // A failed page discards the events already gathered and returns only the error.
                return DataResult(createRequestErrorResult(result), null)
            }
        } while (true)

        val responseContent = ContentResponse(
            first = true,
            last = true,
            content = liveEvents,
            numberOfElements = liveEvents.size,
            totalElements = liveEvents.size
        )

        return DataResult(
            RequestStatus.SUCCESS,
            responseContent.transformToLiveEvents(isNeedCategoryIdSubstitute = true)
        )
    }

}
