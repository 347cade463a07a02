package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.tv.transformToChannels
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import com.tordanor.android.data_net.tv.entity.transform
import com.tordanor.android.data_net.tv.entity.transformToChannelAndCategorIdsDTO
import com.tordanor.android.data_net.tv_shows.entity.TvShowEpisodeResponse
import com.tordanor.android.data_net.vods.transformToTvShowEpisode
import com.tordanor.android.data_net.vods.transformToTvShowEpisodes
import com.tordanor.android.data_net.vods.transformToTvShowUrl
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.tv.TvChannelsDTO
import com.tordanor.android.vod_core.tv_show.entity.TvShowUrl

class ApiGetImpl(private val coreSystemProvider: SystemProvider) : ApiGet {
    /**
     * This must be assigned before any request, or the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: Api

    override suspend fun getTvChannelsList(
        categories: List<TvCategory>,
        showOnlyRecommended: Boolean
    ): DataResult<TvChannelsDTO> {
        val queryMap = mutableMapOf<String, String>()
        queryMap["categoryId"] = "0"
        if (showOnlyRecommended) {
            queryMap["only-recommended"] = "true"
            // Recommended-only requests are capped at 36 channels. Otherwise no count is sent.
            queryMap["count"] = "36"
        }
        // Only the non-V3 endpoint gets the extra type=TV filter. V3 is sent the shared query
        // unchanged.
        val networkCallResult = if (!coreSystemProvider.isApiVersionV3()) {
            queryMap["type"] = "TV"
            api.getTvChannelsListV2(queryMap)
        } else {
            api.getTvChannelsList(queryMap)
        }

        // A null body or a null status makes String?.equals return false, so either one takes the
        // error branch rather than throwing.
        if ((networkCallResult.body() as PayloadContainerResponse<*>?)?.status.equals("OK")) {
            val response = networkCallResult.body() as PayloadContainerResponse<List<TvChannelsResponse>>?
            val payload = response?.payload
            // An "OK" reply with no payload counts as success with two empty lists, not as an
            // error.
            return if (payload != null) {
                val transformedToChannels = payload.map { it.transform() }
                val channelsId: List<TvChannelsDTO.ChannelAndCategoryIdsDTO> =
                    payload.transformToChannelAndCategorIdsDTO(categories)
                return DataResult(RequestStatus.SUCCESS, TvChannelsDTO(transformedToChannels, channelsId))
            } else DataResult(RequestStatus.SUCCESS, TvChannelsDTO(emptyList(), emptyList()))
        } else {
            return DataResult(createRequestErrorResult(networkCallResult), null)
        }
    }

    suspend fun getTvChannelsListNew(
        page: Int,
        showOnlyRecommended: Boolean,
        showOnlyFavorite: Boolean,
        perPage: Int?
    ): DataResult<Content<BaseChannel>> {
        val queryMap = mutableMapOf<String, String>()
        queryMap["categoryId"] = "0"
        if (showOnlyRecommended) {
            queryMap["only-recommended"] = "true"
        }
        if(showOnlyFavorite){
            queryMap["only-favorites"] = "true"
        }
        // A null perPage falls back to a page size of 36.
        queryMap["count"] = perPage?.toString() ?: "36"
        queryMap["type"] = "TV"
        queryMap["page"] = "0"

        val response = api.getTvChannelsListNew(queryMap)
        val responseSuccess = response.isSuccessful
        var body = response.body()

        val responseCode = response.code()
        val message = response.message()
        val errorBody = response.errorBody()

        // This needs both an HTTP success code and an "OK" status. The other methods here check
        // the status alone.
        return if (responseSuccess && (body )?.status.equals("OK")) {
            DataResult(
                RequestStatus.SUCCESS,
                body?.payload
                    ?.let { it.transformToChannels(true) }
            )
        } else {
            // No usable body: try to read the error payload from the error body
            if (body == null) {

                val gson = Gson()

                // The generic type is built explicitly because Gson cannot recover
                // PayloadContainerResponse<ContentResponse> from the erased class alone.
                val type = TypeToken.getParameterized(
                    PayloadContainerResponse::class.java,
                    ContentResponse::class.java
                ).type
                // A parse failure or empty error body is ignored on purpose. The error result is
                // still built, just with a null server error code.
                try {
                    // The error body stream is read once here, so it cannot be read again later.
                    val gsonReadValue: PayloadContainerResponse<ContentResponse>? = gson.fromJson(errorBody?.string(), type)
                    body = gsonReadValue
                } catch (e: Exception) {
                }
            }

            // The HTTP code and the server error code, which may be null, are mapped together into
            // an internal error result.
            val internalErrorResult = InternalErrorConvert.convertNewType(responseCode.toString(), body?.errorCode)
            DataResult(
                RequestStatus.ERROR(
                    message = message ?: "",
                    userText = null,
                    code = responseCode.toString(),
                    serverErrorCode = body?.errorCode,
                    result = internalErrorResult
                ),
                null
            )
        }
    }

    override suspend fun getTvShowEpisodeById(
        id: Int,
        seasonId: Int?,
        episodeId: Int
    ): DataResult<TvShowEpisode> {
        // A known season selects the season-scoped endpoint. Otherwise the episode is looked up by
        // show and episode id alone.
        val networkCallResult = if (seasonId != null) {
            api.getTvShowEpisodeByIdWithSeason(id, seasonId, episodeId)
        } else {
            api.getTvShowEpisodeById(id, episodeId)
        }

        if ((networkCallResult.body() as PayloadContainerResponse<*>?)?.status.equals("OK")) {
            val result: TvShowEpisode? = (networkCallResult.body() as PayloadContainerResponse<TvShowEpisodeResponse>?)
                ?.payload
                ?.transformToTvShowEpisode()

            // Success is reported even when the payload is missing and the result is null.
            return DataResult.success(result)
        } else {
            return DataResult(createRequestErrorResult(networkCallResult), null)
        }
    }

    override suspend fun getTvShowEpisodeUrl(tvShowId: Int, episodeId: Int): DataResult<TvShowUrl> {
        val networkCallResult = requestUrlWithRestoreSessionTry {
            api.getTvShowEpisodeUrl(tvShowId, episodeId)
        }

        if ((networkCallResult.body() as PayloadContainerResponse<*>?)?.status.equals("OK")) {
            val networkData = (networkCallResult.body() as PayloadContainerResponse<UrlResponse>?)?.payload
            // With no payload the caller still gets the episode id, paired with a null URL.
            val result: TvShowUrl = networkData?.transformToTvShowUrl(episodeId) ?: TvShowUrl(null, episodeId)
            return DataResult(RequestStatus.SUCCESS, result)
        } else {
            return DataResult(createRequestErrorResult(networkCallResult), null)
        }
    }

    override suspend fun getTvShowEpisodes(model: TvShowRequestModel, serieId: Int): DataResult<Content<TvShowEpisode>> {
        val response = api.getTvShowEpisodes(
            tvShowId = serieId,
            count = model.count,
            page = model.page,
            descriptionSearch = model.searchData.searchString ?: "",
            sortBy = model.sort.sortBy,
            sortOrder = model.sort.sortOrder
        )

        return if ((response.body() as PayloadContainerResponse<*>?)?.status.equals("OK")) {
            val networkData = (response.body() as PayloadContainerResponse<ContentResponse>?)?.payload
            DataResult(RequestStatus.SUCCESS, networkData?.transformToTvShowEpisodes())
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

}
