package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.i18n.transformToI18n
import com.tordanor.android.data_net.tv.transformToChannels
import com.tordanor.android.data_net.vods.transformToMovies
import com.tordanor.android.repository.gateways.net.ApiGet

class ApiGetImpl : ApiGet {
    private lateinit var api: Api

    //I18N TRANSLATION
    suspend fun getI18nTranslations(
            section: String,
            language: String,
    ): DataResult<I18n> {
        val response = api.getI18nTranslations(section, language)
        // Only the HTTP code decides success here; unlike the library calls, the body status is
        // not checked.
        return if (response.raw().isSuccessful) response.transformToI18n(language)
        else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getLibraryItemsForChannels(page: Int, limit: Int, sort: Boolean, filter: Boolean,
    ): DataResult<Content<BaseChannel>> {
        val map = formLibraryQueryMap(page, limit, sort, filter)
        val response = api.getLibraryItemsForChannels(map)
        val rawResponse = response.raw()
        val responseBody = response.body()
        // Success needs both a 2xx code and a body status of exactly "OK"; a null body or any
        // other status goes to the error branch.
        return if (rawResponse.isSuccessful && responseBody?.status.equals("OK")) {
            // The payload has no total count and is not the last page: load the total for paging
            if (responseBody?.payload?.last != true && responseBody?.payload?.totalElements == null) {
                // The first page's payload goes to the helper with a lambda that repeats the same
                // query, and the helper's result replaces that payload in the returned data.
                val crutchResult = crutchLoadingTotalItemsForPaging(responseBody?.payload) {
                    // Builds a fresh map from the same arguments on every call, so each repeat
                    // sends the original query.
                    api.getLibraryItemsForChannels(formLibraryQueryMap(page, limit, sort, filter))
                }
                DataResult(RequestStatus.SUCCESS, crutchResult.transformToChannels(false))
            } else {
                DataResult(RequestStatus.SUCCESS, responseBody?.payload?.transformToChannels(false))
            }
        } else {
            val errorBody = response.errorBody()
            // A successful call carries the error in its body, a failed one in the error body
            var errorResponseBody: PayloadContainerResponse<*>? = null
            // A 2xx with a status other than "OK" still has a parsed body, and that body is used
            // as the error.
            if (rawResponse.isSuccessful) {
                errorResponseBody = responseBody
            } else {
                try {
                    val type =
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java)
                                    .type
                    // Parse failures are swallowed and leave errorResponseBody null, so an
                    // unreadable body still ends as an ERROR result without a server error code.
                    errorResponseBody = Gson().fromJson(errorBody?.string(), type)
                } catch (e: Exception) {
                }
            }
            var alternateResponseBody: PayloadContainerResponse<*>? = null
            // Only alternateResponseBody feeds the error conversion; it is the same object as
            // errorResponseBody whenever that one was found.
            if (errorResponseBody == null) {
                try {
                    val type =
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java)
                                    .type
                    alternateResponseBody = Gson().fromJson(errorBody?.string(), type)
                } catch (e: Exception) {
                }
            } else alternateResponseBody = errorResponseBody
            // The HTTP code is passed as text, e.g. 404 becomes "404".
            val internalErrorResult = InternalErrorConvert.convertNewType(rawResponse.code.toString(), alternateResponseBody?.errorCode)

            // A missing HTTP message becomes an empty string, and the data part is always null on
            // error.
            DataResult(RequestStatus.ERROR(
                    rawResponse.message ?: "",
                    null,
                    rawResponse.code.toString(),
                    errorResponseBody?.errorCode,
                    internalErrorResult), null)
        }
    }

    override suspend fun getLibraryItemsForMovies(page: Int, limit: Int, sort: Boolean, filter: Boolean,
    ): DataResult<Content<Movie>> {
        val map = formLibraryQueryMap(page, limit, sort, filter)
        val response = api.getLibraryItemsForMovies(map)
        val rawResponse = response.raw()
        val responseBody = response.body()
        // Same success rule as the channel call: a 2xx code and a body status of exactly "OK".
        return if (rawResponse.isSuccessful && responseBody?.status.equals("OK")) {
            // The payload has no total count and is not the last page: load the total for paging
            if (responseBody?.payload?.last != true && responseBody?.payload?.totalElements == null) {
                // Same paging path as for channels, repeating the movie query.
                val crutchResult = crutchLoadingTotalItemsForPaging(responseBody?.payload) {
                    api.getLibraryItemsForMovies(formLibraryQueryMap(page, limit, sort, filter))
                }
                DataResult(RequestStatus.SUCCESS, crutchResult.transformToMovies(false))
            } else {
                DataResult(RequestStatus.SUCCESS, responseBody?.payload?.transformToMovies(false))
            }
        } else {
            val errorBody = response.errorBody()
            // A successful call carries the error in its body, a failed one in the error body
            var errorResponseBody: PayloadContainerResponse<*>? = null
            // As for channels, a 2xx body is the error source; otherwise the error body is parsed.
            if (rawResponse.isSuccessful) {
                errorResponseBody = responseBody
            } else {
                try {
                    val type =
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java)
                                    .type
                    errorResponseBody = Gson().fromJson(errorBody?.string(), type)
                } catch (e: Exception) {
                }
            }
            var alternateResponseBody: PayloadContainerResponse<*>? = null
            if (errorResponseBody == null) {
                try {
                    val type =
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java)
                                    .type
                    alternateResponseBody = Gson().fromJson(errorBody?.string(), type)
                } catch (e: Exception) {
                }
            } else alternateResponseBody = errorResponseBody
            val internalErrorResult = InternalErrorConvert.convertNewType(rawResponse.code.toString(), alternateResponseBody?.errorCode)

            DataResult(RequestStatus.ERROR(
                    rawResponse.message ?: "",
                    null,
                    rawResponse.code.toString(),
                    errorResponseBody?.errorCode,
                    internalErrorResult), null)
        }
    }

}
