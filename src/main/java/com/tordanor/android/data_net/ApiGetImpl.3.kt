package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.base.entity.requestBody.FavoriteBaseTypeRequestBody
import com.tordanor.android.data_net.base.entity.requestBody.WatchedFavoriteMovieTypeRequestBody
import com.tordanor.android.data_net.in_app_registration.request.ChangePasswordRequest
import com.tordanor.android.data_net.vods.VodContinueWatchingRequestBody
import com.tordanor.android.repository.gateways.net.ApiGet
import okhttp3.ResponseBody

/**
 * Adapts Api calls to DataResult. A failed request is returned as RequestStatus.ERROR rather than
 * thrown.
 */
class ApiGetImpl : ApiGet {

    /**
     * Must be assigned before any method runs, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var api: Api

    override suspend fun addContinueWatchingEpisode(tvShowId: Int, seasonId: Int?, episodeId: Int, stoppedTime: Int): DataResult<Unit> {
        // A non-null seasonId selects the season-scoped endpoint. The request body is the same in
        // both branches.
        val response = if (seasonId != null) {
            val request = VodContinueWatchingRequestBody(stopped_time_sec = stoppedTime)
            api.addContinueWatchingTvShowEpisodeWithSeason(tvShowId = tvShowId, seasonId = seasonId, interEntityId = episodeId, requestBody = request)
        } else {
            val request = VodContinueWatchingRequestBody(stopped_time_sec = stoppedTime)
            api.addContinueWatchingTvShowEpisode(tvShowId = tvShowId, interEntityId = episodeId, requestBody = request)
        }

        // Success means the body's status is "OK", not just an HTTP 2xx. A 2xx with any other
        // status, or with no parsable body, counts as an error.
        val isSuccessful = response.body()?.status == "OK"
        return if (isSuccessful) {
            DataResult.success(Unit)
        } else {
            DataResult(createRequestErrorResult(response), Unit)
        }
    }

    override suspend fun addContinueWatchingMovie(movieId: Int, stoppedTime: Int): DataResult<Unit> {
        val response = api.setStoppedTimeForMovie(interEntityId = movieId, requestBody = VodContinueWatchingRequestBody(stopped_time_sec = stoppedTime))

        val isSuccessful = response.body()?.status == "OK"
        return if (isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            DataResult(createRequestErrorResult(response), Unit)
        }
    }

    override suspend fun addRemoveFavoritesStateChannels(channelId: Int, favoritesState: Boolean): DataResult<Any> {
        val request = FavoriteBaseTypeRequestBody(interEntityId = channelId, isFavorite = favoritesState)

        val response = api.addRemoveFavoritesStateChannels(channelId = channelId, requestBody = request)

        // Favorites calls judge success by the HTTP status alone and never inspect the response
        // body.
        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Not an override, so it is not reachable through the ApiGet interface.
     */
    suspend fun addRemoveFavoritesStateRadio(radioId: Int, favoritesState: Boolean): DataResult<Any> {
        val request = FavoriteBaseTypeRequestBody(interEntityId = radioId, isFavorite = favoritesState)

        val response = api.addRemoveFavoritesStateRadio(radioId, request)

        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun addRemoveFavoritesStateTvShow(tvShowId: Int, favoritesState: Boolean): DataResult<Any> {
        val request = FavoriteBaseTypeRequestBody(interEntityId = tvShowId, isFavorite = favoritesState)

        val response = api.addRemoveFavoritesStateTvShow(tvShowId = tvShowId, requestBody = request)

        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun addRemoveFavoritesWatchedStateMovie(
        movieId: Int,
        favoritesState: Boolean,
        watchedState: Boolean?
    ): DataResult<Any> {
        val request = WatchedFavoriteMovieTypeRequestBody(interEntityId = movieId, isWatched = watchedState, isFavorite = favoritesState)

        val response = api.addRemoveFavoritesWatchedStateMovie(movieId = movieId, requestBody = request)

        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun cancelQRrScanningAwaiting(deviceId: String, qrToken: String): DataResult<Any> {
        val response = api.cancelQRScanningAwaiting(deviceId, qrToken)
        val body = response.body()
        val errorBody = response.errorBody()
        // The body status is checked first. The error body is only read when that check fails.
        if (body?.status == "OK") return DataResult(RequestStatus.SUCCESS, null)

        // The error payload is read from the raw error body; parse failures yield no container
        val container = try {
            Gson().fromJson(
                errorBody?.string(),
                object : TypeToken<PayloadContainerResponse<ResponseBody>>() {}.type
            ) as PayloadContainerResponse<ResponseBody>?
        } catch (ex: Exception) {
            // With no container, errorCode is null and the error type is derived from the HTTP
            // code alone.
            null
        }

        // A missing HTTP message becomes "". The code is passed as a string, for example 401
        // becomes "401".
        return DataResult(
            RequestStatus.ERROR(
                response.raw().message ?: "",
                null,
                response.raw().code.toString(),
                container?.errorCode,
                InternalErrorConvert.convertNewType(
                    response.raw().code.toString(),
                    container?.errorCode
                )
            ),
            null
        )
    }

    override suspend fun changePassword(login: String, dto: ChangePasswordDto): DataResult<Any> {
        val request = ChangePasswordRequest(dto.password, dto.newPassword, dto.isNeedLogOut)
        val response = api.changeSubscriberPassword(login, request)
        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        // Unlike cancelQRrScanningAwaiting, success here is any HTTP 2xx, whatever the body holds.
        if (rawResponse.isSuccessful) return DataResult(RequestStatus.SUCCESS, null)

        // The error payload is read from the raw error body; parse failures yield no container
        val container = try {
            Gson().fromJson(
                errorBody?.string(),
                object : TypeToken<PayloadContainerResponse<ResponseBody>>() {}.type
            ) as PayloadContainerResponse<ResponseBody>?
        } catch (ex: Exception) {
            null
        }

        return DataResult(
            RequestStatus.ERROR(
                rawResponse.message ?: "",
                null,
                rawResponse.code.toString(),
                container?.errorCode,
                InternalErrorConvert.convertNewType(
                    rawResponse.code.toString(),
                    container?.errorCode
                )
            ),
            null
        )
    }

}
