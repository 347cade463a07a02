package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.tv.transformToChannels
import com.tordanor.android.data_net.tv.transformToLiveEvents
import com.tordanor.android.data_net.vods.transformToMovies
import com.tordanor.android.repository.gateways.net.ApiGet

/**
 * Fetches custom channels, live events and movies, wrapping every outcome in a DataResult: SUCCESS
 * with transformed content, or ERROR with a null payload.
 */
class ApiGetImpl : ApiGet {

    /**
     * Must be assigned before any request; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var api: Api

    override suspend fun getCustomChannelsData(customData: CustomData, model: BaseRequestModel, isLastMode: Boolean): DataResult<Content<BaseChannel>> {
        val resource = dropSlashIfNeed(customData.resource)
        val map = formBasePagingQueryMap(model.page, model.count, paged = customData.paged)
        val result = api.getCustomChannelsData(resource, map)
        val apiResponse = result.body()

        // Success needs both a 2xx response and a body status exactly "OK" (case-sensitive); a 2xx
        // with any other status goes to the error branch.
        if (result.isSuccessful && apiResponse?.status.equals("OK", ignoreCase = false)) {
            // The crutch runs only in last mode, when the page is not marked last and has no
            // total; otherwise the page is returned as is, and a missing payload yields a null
            // result.
            return if (isLastMode && apiResponse?.payload?.last != true && apiResponse?.payload?.totalElements == null) {
                // The server sent no total count, so it is loaded through the paging crutch
                val crutchResult = crutchLoadingTotalItemsForPaging(apiResponse?.payload) {
                    // Requests the page after model.page with the same count and paging flag, e.g.
                    // page 2 of 20 items then asks for page 3.
                    api.getCustomChannelsData(resource, formBasePagingQueryMap(model.page + 1, model.count, paged = customData.paged)).body()?.payload
                }

                DataResult(RequestStatus.SUCCESS, transformToChannels(crutchResult, customData.paged))
            } else
                DataResult(RequestStatus.SUCCESS, apiResponse?.payload?.let { transformToChannels(it, customData.paged) })
        } else {
            val rawResponse = result.raw()
            // Reflects the HTTP outcome only, so it stays true when the failure came from a
            // non-"OK" status.
            val isSuccessful = rawResponse.isSuccessful
            val szMessage = rawResponse.message
            val code = rawResponse.code
            val errorBody = result.errorBody()

            // The server error comes from the body (or the parsed error body); the converted error
            // falls back to another read of the error body
            val responseContainer: PayloadContainerResponse<*>? = if (isSuccessful && !apiResponse?.status.equals("OK", ignoreCase = false)) {
                // A 2xx with a bad status already has a parsed body, and Retrofit gives no error
                // body for successful responses, so the body is reused.
                apiResponse
            } else {
                try {
                    // Any parse failure, including a non-JSON error body, ends as null rather than
                    // an exception.
                    Gson().fromJson<PayloadContainerResponse<*>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
                } catch (e: Exception) {
                    null
                }
            }
            val errorContainer: PayloadContainerResponse<*>? = responseContainer ?: try {
                Gson().fromJson<PayloadContainerResponse<*>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            // The HTTP message falls back to an empty string, and the HTTP code is passed as text
            // alongside the server's own error code.
            return DataResult(RequestStatus.ERROR(
                    szMessage ?: "",
                    null,
                    errorCode = code.toString(),
                    serverError = responseContainer?.errorCode,
                    convertedError = InternalErrorConvert.convertNewType(code.toString(), errorContainer?.errorCode)), null)
        }
    }

    /**
     * Same flow as the channel request, with events transformed by transformToLiveEvents.
     */
    override suspend fun getCustomLiveEvents(customData: CustomData, model: BaseRequestModel, isLastMode: Boolean): DataResult<Content<LiveEvent>> {
        val resource = dropSlashIfNeed(customData.resource)
        val map = formBasePagingQueryMap(model.page, model.count, paged = customData.paged)
        val result = api.getCustomLiveEventsData(resource, map)
        val apiResponse = result.body()

        if (result.isSuccessful && apiResponse?.status.equals("OK", ignoreCase = false)) {
            // Same rule as for channels: the crutch applies only in last mode when the total is
            // missing and the page is not last.
            return if (isLastMode && apiResponse?.payload?.last != true && apiResponse?.payload?.totalElements == null) {
                // The server sent no total count, so it is loaded through the paging crutch
                val crutchResult = crutchLoadingTotalItemsForPaging(apiResponse?.payload) {
                    // Fetches the following page with unchanged count and paging flag.
                    api.getCustomLiveEventsData(resource, formBasePagingQueryMap(model.page + 1, model.count, paged = customData.paged)).body()?.payload
                }

                DataResult(RequestStatus.SUCCESS, transformToLiveEvents(crutchResult, customData.paged))
            } else
                DataResult(RequestStatus.SUCCESS, apiResponse?.payload?.let { transformToLiveEvents(it, customData.paged) })
        } else {
            val rawResponse = result.raw()
            val isSuccessful = rawResponse.isSuccessful
            val szMessage = rawResponse.message
            val code = rawResponse.code
            val errorBody = result.errorBody()

            // The server error comes from the body (or the parsed error body); the converted error
            // falls back to another read of the error body
            val responseContainer: PayloadContainerResponse<*>? = if (isSuccessful && !apiResponse?.status.equals("OK", ignoreCase = false)) {
                // Reused because a successful HTTP response carries no error body to parse.
                apiResponse
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<*>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
                } catch (e: Exception) {
                    null
                }
            }
            val errorContainer: PayloadContainerResponse<*>? = responseContainer ?: try {
                Gson().fromJson<PayloadContainerResponse<*>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            return DataResult(RequestStatus.ERROR(
                    szMessage ?: "",
                    null,
                    errorCode = code.toString(),
                    serverError = responseContainer?.errorCode,
                    convertedError = InternalErrorConvert.convertNewType(code.toString(), errorContainer?.errorCode)), null)
        }
    }

    /**
     * Unlike channels and live events, movies take no last-mode flag and never load the next page.
     */
    override suspend fun getCustomMoviesData(customData: CustomData, model: BaseRequestModel): DataResult<Content<Movie>> {
        val map = formBasePagingQueryMap(model.page, model.count, paged = customData.paged)
        val result = api.getCustomMovieData(dropSlashIfNeed(customData.resource), map)
        val apiResponse = result.body()

        if (result.isSuccessful && apiResponse?.status.equals("OK", ignoreCase = false)) {
            // A null payload on an "OK" response gives SUCCESS with null content.
            return DataResult(RequestStatus.SUCCESS, apiResponse?.payload?.let { transformToMovies(it, customData.paged) })
        } else {
            val rawResponse = result.raw()
            val isSuccessful = rawResponse.isSuccessful
            val szMessage = rawResponse.message
            val code = rawResponse.code
            val errorBody = result.errorBody()

            // The server error comes from the body (or the parsed error body); the converted error
            // falls back to another read of the error body
            val responseContainer: PayloadContainerResponse<*>? = if (isSuccessful && !apiResponse?.status.equals("OK", ignoreCase = false)) {
                apiResponse
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<*>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
                } catch (e: Exception) {
                    null
                }
            }
            val errorContainer: PayloadContainerResponse<*>? = responseContainer ?: try {
                Gson().fromJson<PayloadContainerResponse<*>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            return DataResult(RequestStatus.ERROR(
                    szMessage ?: "",
                    null,
                    errorCode = code.toString(),
                    serverError = responseContainer?.errorCode,
                    convertedError = InternalErrorConvert.convertNewType(code.toString(), errorContainer?.errorCode)), null)
        }
    }

}
