package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.tv.transformToLiveEvents
import com.tordanor.android.data_net.vods.transformToLiveEventUrl
import com.tordanor.android.data_net.vods.transformToTvShow
import com.tordanor.android.live_events_core.entity.LiveEventUrl
import com.tordanor.android.repository.gateways.net.ApiGet

internal class ApiGetImpl(
        private val api: Api,
) : ApiGet {

    override suspend fun getLibraryItemsForTvShows(page: Int, size: Int, isRefresh: Boolean, isLoadMore: Boolean): DataResult<Content<TvShow>> {
        val response = api.getLibraryItemsForTvShow(formLibraryQueryMap(page, size, isRefresh, isLoadMore))

        // Success needs both an HTTP 2xx and a body status of "OK". A 2xx whose status is anything
        // else goes to the error branch.
        return if (response.raw().isSuccessful && response.body()?.status == "OK") {
            val contentResponse = response.body()?.payload
            // The page is used as is only when the server marks it last or sends totalElements. A
            // null payload also goes to the fallback path.
            if (contentResponse != null && (contentResponse.last == true || contentResponse.totalElements != null)) {
                DataResult(RequestStatus.SUCCESS, contentResponse.let { transformToTvShow(it, false) })
            } else {
                // the server gave no total count, so it is loaded separately for paging
                val crutchResult = crutchLoadingTotalItemsForPaging(contentResponse) {
                    // The fallback request repeats the same page, size and flags as the first
                    // call.
                    api.getLibraryItemsForTvShow(formLibraryQueryMap(page, size, isRefresh, isLoadMore))
                }
                DataResult(RequestStatus.SUCCESS, transformToTvShow(crutchResult, false))
            }
        } else {
            val rawResponse = response.raw()
            // On a 2xx with a non-OK status, the parsed body already holds the error code.
            // Otherwise the error body is parsed as the same container type.
            val payloadResponse: PayloadContainerResponse<ContentResponse>? = if (rawResponse.isSuccessful) {
                response.body()
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>>(response.errorBody()?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
                } catch (e: Exception) {
                    // Unparseable or missing error JSON gives null, so the error is built from the
                    // HTTP code alone.
                    null
                }
            }
            // This second parse runs only when the first step produced no container.
            val errorResponse: PayloadContainerResponse<ContentResponse>? = payloadResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            // The HTTP code and the server's errorCode together pick the internal error. errorCode
            // is null when no container was parsed.
            val internalError = InternalErrorConvert.convertNewType(rawResponse.code.toString(), errorResponse?.errorCode)
            // A null HTTP message becomes an empty string, so the error always carries a message.
            DataResult(RequestStatus.ERROR(rawResponse.message ?: "",
                    null,
                    rawResponse.code.toString(),
                    payloadResponse?.errorCode,
                    internalError), null)
        }
    }


    override suspend fun getLiveEventUrl(id: Int, startTime: Long, rewindType: RewindType): DataResult<LiveEventUrl> {

        // Every rewind type sends startTime. Only REWIND, DVR and TIMESHIFT add their own flag.
        // Any other type sends an empty map.
        val pairMap = mutableMapOf<String, String>().apply {
            if (rewindType == RewindType.OldRewind) {
                this["startTime"] = startTime.toString()
            } else if (rewindType == RewindType.REWIND) {
                this["startTime"] = startTime.toString()
                this["rewind"] = "true"
            } else if (rewindType == RewindType.DVR) {
                this["startTime"] = startTime.toString()
                this["dvr"] = "true"
            } else if (rewindType == RewindType.TIMESHIFT) {
                this["startTime"] = startTime.toString()
                this["timeshift"] = "true"
            }
        }

        // Unlike the list requests, the URL request runs inside requestUrlWithRestoreSessionTry.
        val response = requestUrlWithRestoreSessionTry {
            api.getLiveEventUrl(id.toString(), pairMap)
        }
        return if (response.raw().isSuccessful && response.body()?.status == "OK") {
            // A null payload still yields SUCCESS, with null data.
            DataResult(RequestStatus.SUCCESS, response.body()?.payload?.let { transformToLiveEventUrl(it, id) })
        } else {
            val rawResponse = response.raw()
            val payloadResponse: PayloadContainerResponse<UrlResponse>? = if (rawResponse.isSuccessful) {
                response.body()
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<UrlResponse>>(response.errorBody()?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, UrlResponse::class.java).type)
                } catch (e: Exception) {
                    null
                }
            }
            val errorResponse: PayloadContainerResponse<UrlResponse>? = payloadResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<UrlResponse>>(response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, UrlResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val internalError = InternalErrorConvert.convertNewType(rawResponse.code.toString(), errorResponse?.errorCode)
            DataResult(RequestStatus.ERROR(rawResponse.message
                    ?: "",
                    null,
                    rawResponse.code.toString(),
                    payloadResponse?.errorCode,
                    internalError), null)
        }
    }

    override suspend fun getLiveEvents(
            page: Int,
            size: Int,
            isAscending: Boolean,
            sortBy: String,
            sortOrder: String,
            searchData: SearchData,
            isLibrary: Boolean,
            status: LiveEventStatus
    ): DataResult<Content<LiveEvent>> {
        // A global search with a non-empty string skips paging, sorting, status and the library
        // switch. Only the search string is passed.
        if (searchData.isGlobalSearch && !searchData.searchString.isNullOrEmpty()) {
            return getLiveEventsFromGlobalSearch(searchData.searchString ?: "")
        }

        // Both endpoints take the same query map. Only the path differs.
        val response = if (isLibrary) {
            api.getLibraryLiveEvents(formLiveEventsQueryMap(page, size, isAscending, sortBy, sortOrder, status, searchData.searchString
                    ?: ""))
        } else {
            api.getLiveEvents(formLiveEventsQueryMap(page, size, isAscending, sortBy, sortOrder, status, searchData.searchString
                    ?: ""))
        }
        return if (response.raw().isSuccessful && response.body()?.status == "OK") {
            // The transform gets the opposite of isLibrary.
            DataResult(RequestStatus.SUCCESS, response.body()?.payload?.let { transformToLiveEvents(it, !isLibrary) })
        } else {
            // Retrofit gives a null body on non-2xx, so errorBody is parsed then. On a 2xx with a
            // non-OK status, the body is used directly.
            val payloadResponse = response.body()
            val errorResponse: PayloadContainerResponse<ContentResponse>? = payloadResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val rawResponse = response.raw()
            val internalError = InternalErrorConvert.convertNewType(rawResponse.code.toString(), errorResponse?.errorCode)
            DataResult(RequestStatus.ERROR(rawResponse.message ?: "",
                    null,
                    rawResponse.code.toString(),
                    payloadResponse?.errorCode,
                    internalError), null)
        }
    }


}
