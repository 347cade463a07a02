package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import com.tordanor.android.data_net.tv.entity.transform
import com.tordanor.android.data_net.tv_shows.entity.TvShowEpisodeResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse
import com.tordanor.android.data_net.vods.transformToTvShow
import com.tordanor.android.data_net.vods.transformToTvShowEpisode
import com.tordanor.android.repository.gateways.net.ApiGet
import retrofit2.Response

class ApiGetImpl(private val api: Api) : ApiGet {

    override suspend fun getSingleTvChannelById(channelId: Int): DataResult<BaseChannel> {
        val request = api.getTvChannelSingleById(listOf(channelId))
        // Success needs both a successful HTTP status and a body status of "OK". An HTTP success
        // with any other status falls through to the error branch.
        return if (request.rawResponse.isSuccessful && request.body?.status == "OK") {
            val dataDto = (request.body?.payload as List<TvChannelsResponse>?)
                ?.map { it.transform() }
                ?.let {
                    // Only one id is requested, so only the first mapped item is kept. An empty
                    // payload still yields SUCCESS, but with null data.
                    if (it.isNotEmpty())
                        it.first()
                    else null
                }
            DataResult(RequestStatus.SUCCESS, dataDto)
        } else {
            val rawResponse = request.rawResponse
            val reader = request.errorBody
            // An unsuccessful response carries its container in the error body
            val error: PayloadContainerResponse<List<TvChannelsResponse>>? =
                if (rawResponse.isSuccessful) request.body
                else try {
                    Gson().fromJson(
                        reader?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            List::class.java
                        ).type
                    )
                } catch (e: Exception) {
                    null
                }

            val errorResponse: PayloadContainerResponse<List<TvChannelsResponse>>? = error
                ?: try {
                    Gson().fromJson(
                        reader?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            List::class.java
                        ).type
                    )
                } catch (e: Exception) {
                    null
                }
            // The mapped error type combines the HTTP code, sent as a string (for example 404
            // becomes "404"), with the server errorCode, which may be null.
            val internalErrorType: InternalErrorResult? =
                InternalErrorConvert.convertNewType(
                    rawResponse.code.toString(),
                    errorResponse?.errorCode
                )
            val errorResult = RequestStatus.ERROR(
                rawResponse.message ?: "",
                null,
                code = rawResponse.code.toString(),
                errorType = internalErrorType,
                errorName = error?.errorCode
            )
            DataResult(errorResult, null)

        }
    }

    override suspend fun getSingleTvShowById(id: Int): DataResult<TvShow> {
        val request = api.getTvShowsByIds(listOf(id))
        return if (request.rawResponse.isSuccessful && request.body?.status == "OK") {
            val dataDto = (request.body?.payload as List<TvShowItemResponse>?)
                ?.let {
                    // An empty payload gives SUCCESS with null data rather than an error.
                    if (it.isNotEmpty())
                        it.first().transformToTvShow()
                    else null
                }
            DataResult(RequestStatus.SUCCESS, dataDto)
        } else {
            val rawResponse = request.rawResponse
            val reader = request.errorBody
            // An unsuccessful response carries its container in the error body
            val error: PayloadContainerResponse<List<TvShowItemResponse>>? =
                if (rawResponse.isSuccessful) request.body
                else try {
                    Gson().fromJson(
                        reader?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            List::class.java
                        ).type
                    )
                } catch (e: Exception) {
                    null
                }

            val errorResponse: PayloadContainerResponse<List<TvShowItemResponse>>? = error
                ?: try {
                    Gson().fromJson(
                        reader?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            List::class.java
                        ).type
                    )
                } catch (e: Exception) {
                    null
                }
            val internalErrorType: InternalErrorResult? =
                InternalErrorConvert.convertNewType(
                    rawResponse.code.toString(),
                    errorResponse?.errorCode
                )
            val errorResult = RequestStatus.ERROR(
                rawResponse.message ?: "",
                null,
                code = rawResponse.code.toString(),
                errorType = internalErrorType,
                errorName = error?.errorCode
            )
            DataResult(errorResult, null)

        }
    }

    override suspend fun getSingleTvShowEpisodeById(
        id: Int,
        episodeId: Int,
        seasonId: Int?
    ): DataResult<TvShowEpisode> {
        val request = when (seasonId) {
            // Without a season the season-less endpoint is used. Note that the season endpoint
            // takes seasonId before episodeId.
            null -> api.getTvShowEpisodeSingleByIdWithoutSeasons(id, episodeId)
            else -> api.getTvShowEpisodeSingleByIdWithSeasons(id, seasonId, episodeId)
        }

        return if (request.rawResponse.isSuccessful && request.body?.status == "OK") {
            // The episode payload is a single object, not a list. A null payload still yields
            // SUCCESS with null data.
            DataResult(
                RequestStatus.SUCCESS,
                (request.body?.payload as TvShowEpisodeResponse?)?.transformToTvShowEpisode()
            )
        } else {
            val rawResponse = request.rawResponse
            val reader = request.errorBody
            // An unsuccessful response carries its container in the error body
            val error: PayloadContainerResponse<TvShowEpisodeResponse>? =
                if (rawResponse.isSuccessful) request.body
                else try {
                    Gson().fromJson(
                        reader?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            TvShowEpisodeResponse::class.java
                        ).type
                    )
                } catch (e: Exception) {
                    null
                }

            val errorResponse: PayloadContainerResponse<TvShowEpisodeResponse>? = error
                ?: try {
                    Gson().fromJson(
                        reader?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            TvShowEpisodeResponse::class.java
                        ).type
                    )
                } catch (e: Exception) {
                    null
                }
            val internalErrorType: InternalErrorResult? =
                InternalErrorConvert.convertNewType(
                    rawResponse.code.toString(),
                    errorResponse?.errorCode
                )
            val errorResult = RequestStatus.ERROR(
                rawResponse.message ?: "",
                null,
                code = rawResponse.code.toString(),
                errorType = internalErrorType,
                errorName = error?.errorCode
            )
            DataResult(errorResult, null)

        }
    }

}
