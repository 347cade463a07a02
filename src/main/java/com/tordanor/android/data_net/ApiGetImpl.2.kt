package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.global_search.GlobalSearchResponse
import com.tordanor.android.data_net.login.entity.ToAAccept
import com.tordanor.android.data_net.login.transformToCode
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse
import com.tordanor.android.data_net.vods.transformToMovies
import com.tordanor.android.data_net.vods.transformToTvShow
import com.tordanor.android.repository.gateways.net.ApiGet
import retrofit2.Response

class ApiGetImpl(private val beginServerUrl: String) : ApiGet {

    /**
     * Must be assigned before any request method runs, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: Api

    private fun mutateIfNeededNoSessionToAuthNoSession(error: RequestStatus.ERROR): RequestStatus.ERROR {
        // Only NO_SESSION is replaced. Every other field is copied unchanged into the new error.
        return if (error.internalError == InternalErrorResult.NO_SESSION) {
            RequestStatus.ERROR(error.message, error.throwable, error.receivedHTTPErrorCode, error.receivedServerErrorCode,
                                InternalErrorResult.CONNECTED_AUTH_LOGOUT_NO_SESSION_ERROR, error.spamBlockTime, error.announcements)
        } else {
            error
        }
    }

    private fun getResultUrl(): String {
        val instanceUrl = AppConfigProvider.config.instanceUrl
        // An empty configured instance URL falls back to the URL given at construction.
        return if (instanceUrl.isEmpty()) beginServerUrl else instanceUrl
    }

    /**
     * A 401 triggers one session refresh and a single retry. The retry's response is returned
     * whatever its status, so this never loops.
     */
    private suspend fun requestUrlWithRestoreSessionTry(function: suspend () -> Response<PayloadContainerResponse<UrlResponse>>): Response<PayloadContainerResponse<UrlResponse>> {
        val response = function()
        val errorCode = response.raw().code()
        if (errorCode != 401) return response
        refreshSession()
        return function()
    }

    private inline fun <reified T> parseInAppError(response: Response<PayloadContainerResponse<T>>): PayloadContainerResponse<T>? {
        return try {
            // T must be reified so the full PayloadContainerResponse<T> type can be built at
            // runtime. Any exception while reading or parsing the error body yields null.
            val json = Gson().fromJson<PayloadContainerResponse<T>>(response.errorBody()?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, T::class.java).type)
            json
        } catch (e: Exception) {
            null
        }
    }

    // Pages through the search results until the cursor runs out or the last page is reached
    private suspend fun getMoviesFromGlobalSearch(searchRequest: String?): DataResult<Content<Movie>> {
        var needListen = true
        var cursor: String? = null
        val movies = ArrayList<MovieContentItemResponse>()
        do {
            // Pages are requested 100 items at a time and filtered to VOD entries.
            val response = api.doGlobalSearchByType(searchRequest, cursor, 100, "VOD")
            if (response.raw().isSuccessful) {
                val body = response.body()?.payload as GlobalSearchResponse?
                val vods = body?.vods
                cursor = vods?.nextCursor
                // Paging continues only while a non-empty cursor comes back and the page is not
                // marked last. A missing vods block gives a null cursor and ends the loop.
                needListen = cursor != null && cursor!!.isNotEmpty() && vods?.last != true
                vods?.content?.let { movies.addAll(it) }
            } else {
                createRequestErrorResult(response)
                break
            }
        } while (needListen)
        return DataResult(RequestStatus.SUCCESS,
                          ContentResponse(null, null, true, null, true, movies, movies.size, movies.size).transformToMovies())
    }

    // Pages through the search results until the cursor runs out or the last page is reached
    private suspend fun getTvShowFromGlobalSearch(searchRequest: String?): DataResult<Content<TvShow>> {
        var needListen = true
        var cursor: String? = null
        val tvShows = ArrayList<TvShowItemResponse>()
        do {
            val response = api.doGlobalSearchByType(searchRequest, cursor, 100, "TV_SHOW")
            if (response.raw().isSuccessful) {
                val body = response.body()?.payload as GlobalSearchResponse?
                val shows = body?.tvShows
                cursor = shows?.nextCursor
                // Same stop rule as the movie search: a null or empty cursor, or last == true,
                // ends paging.
                needListen = cursor != null && cursor!!.isNotEmpty() && shows?.last != true
                shows?.content?.let { tvShows.addAll(it) }
            } else {
                createRequestErrorResult(response)
                break
            }
        } while (needListen)
        return DataResult(RequestStatus.SUCCESS,
                          ContentResponse(null, null, true, null, true, tvShows, tvShows.size, tvShows.size).transformToTvShow())
    }

    override suspend fun acceptToA(): DataResult<Unit> {
        val response = api.sendToAAnswer(ToAAccept(true))
        return if (response.raw().isSuccessful) {
            DataResult(
                    RequestStatus.SUCCESS,
                    null)
        } else {
            DataResult(
                    createRequestErrorResult(response),
                    null)
        }
    }

    override suspend fun activateProfile(environmentDataId: String): DataResult<String> {
        val result = api.activateProfile(environmentDataId).transformToCode()
        ((result.requestStatus as? RequestStatus.ERROR)?.internalError)?.let { checkForRiseReLoginFlagInCaseOfNoSession(it) }
        return result
    }
}
